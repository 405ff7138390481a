/*
 * Shows images whose paths come in the image_path string array extra. init picks a cache directory
 * from the imageCache extra or a default and creates it, ending the screen with a toast if that
 * fails. It then fills an ImagePathQueue from the paths, takes the first one and, behind a loading
 * dialog, hands it to a DispatchTask run in the background. onCreate sets result -1 (RESULT_OK)
 * with resultIntent after init, including when init has already finished the screen.
 */
package com.eldatia.basic.activity;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import app.basic.LoadablePageActivity;
import app.garvira.DispatchTask;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.util.AppExecutor;
import app.util.ToastUtils;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

import storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageShowActivity extends LoadablePageActivity {
    /**
     * Cache directory path from the imageCache extra, or a default built in init.
     */
    public String imageCacheDirPath;
    public File imageCacheDir;
    public Intent resultIntent = new Intent();

    public static final int RESULT_CANCELED;

    static {
        RESULT_CANCELED = 0;
    }

    public ImageView imageView;
    /**
     * Queue holding the non-empty entries of imagePaths in their given order.
     */
    public ImagePathQueue imagePathQueue;
    public String[] imagePaths;

    @Override
    public final void cancelPendingTasks() {
        super.cancelPendingTasks();
    }

    @Override
    public final int getTitleBarType() {
        return 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_image_show;
    }

    public final void init() {
        imageView = findViewById(R.id.image_show_view);
        Intent intent = getIntent();
        imageCacheDirPath = intent.getStringExtra("imageCache");
        if(TextUtils.isEmpty(imageCacheDirPath)) {
            // With no extra or an empty one, the directory name is placed under
            // StorageUtils.basePath, or under the app cache directory when storage is unavailable.
            imageCacheDirPath = (StorageUtils.isAvailable() ? StorageUtils.basePath : getCacheDir().getAbsolutePath()) + "/" + "image_cache_dir";
        }
        Logger.debug(ImageShowActivity.class.getSimpleName(), "imageCacheDirPath: " + imageCacheDirPath);
        imageCacheDir = new File(imageCacheDirPath);
        // An existing directory is used as it is; otherwise mkdirs must succeed, or the screen
        // shows the error toast, finishes and stops init.
        boolean imageCacheDirMake = imageCacheDir.exists();
        if (!imageCacheDirMake) {
            imageCacheDirMake = imageCacheDir.mkdirs();
            if(!imageCacheDirMake) {
                String content= getResources().getString(R.string.image_cache_dir_make_failed);
                ToastUtils.showError(0, content, content, true);
                finish();
                return;
            }
        }
        imagePaths = intent.getStringArrayExtra("image_path");
        // A null or empty array only logs a warning; the screen stays open and no loading starts.
        if (imagePaths == null || imagePaths.length < 1) {
            Logger.warn(ImageShowActivity.class.getSimpleName(), "There is no image path to load!");
            return;
        }
        imagePathQueue = new ImagePathQueue();
        for (String imagePath : imagePaths) {
            imagePathQueue.addImage(imagePath);
        }
        // This is the first non-empty path, or null when every entry was empty; for example {"",
        // null} leaves the queue empty and shows the last-image tip instead of loading.
        String imagePath = imagePathQueue.genImageName();
        if (imagePath == null) {
            ToastUtils2.showToast(1, getResources().getString(R.string.is_the_last_image_tip));
            return;
        }
        // The loading dialog is shown before the background DispatchTask gets the path.
        showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, ""));
        AppExecutor.runAsync(new DispatchTask(10, this, imagePath));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
        setResult(-1, resultIntent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forward-only cursor over a list of image paths: entries are added first and then read one at
     * a time.
     */
    public static final class ImagePathQueue {
        public ArrayList<String> paths;
        /**
         * Position of the next path to return; it starts at 0 and only grows.
         */
        public int index;

        public ImagePathQueue() {
            this.paths = new ArrayList<>();
        }

        public void addImage(String imagePath) {
            // Null or empty paths are skipped with a warning, so they never take a slot.
            if (TextUtils.isEmpty(imagePath)) {
                Logger.warn("ImageShowActivity$a", "addImage: imagePath is empty!");
                return;
            }
            this.paths.add(imagePath);
        }

        /**
         * Returns the path at index and moves index on; past the end it logs and returns null, so
         * with [a, b] the calls give a, then b, then null.
         */
        public String genImageName() {
            String imageName = null;
            if (index < paths.size()) {
                imageName = paths.get(index++);
            } else {
                Logger.debug("ImageShowActivity$a", "There is no next image");
            }
            return imageName;
        }
    }
}

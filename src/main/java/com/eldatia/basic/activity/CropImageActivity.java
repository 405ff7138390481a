/*
 * Lets the user crop one image file and save the result to a second file, with both paths taken
 * from the launching intent. init reads the paths and ends the screen with an error toast when the
 * input file is missing. Otherwise it puts icons and click handling on the title-bar buttons,
 * shows a loading dialog that onBitmapLoaded later hides, starts a UiTask in the background and
 * creates the output file if needed. The forward button submits a CropImageTask with a
 * CropImageCallback to the crop view's executor, and the back button ends with RESULT_CANCELED.
 * finish removes an output file that is still empty.
 */
package com.eldatia.basic.activity;

import app.log.Logger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.basic.LoadablePageActivity;
import app.garvira.UiTask;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.util.AppExecutor;
import app.util.ToastUtils;

import com.prinovik.cppcoding.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.eldatia.basic.view.BackgroundDrawableView;
import com.eldatia.basic.view.CustomTitleBar;

import app.cropimage.CropImageTask;
import app.widget.DebouncedClickListener;
import com.isseiaoki.simplecropview.callback.CropCallback;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends LoadablePageActivity implements View.OnClickListener {
    /**
     * Source image, read from the image_path extra.
     */
    public File inputFile;
    /**
     * Destination from the output_path extra; init creates it empty, and finish deletes it while
     * its length is still 0.
     */
    public File outputFile;
    public Intent resultIntent = new Intent();

    /**
     * Result code 0 that onClick sets when the back button is pressed.
     */
    public static final int RESULT_CANCELED;

    static {
        RESULT_CANCELED = 0;
    }

    public CropImageView cropImageView;

    @Override
    public final void cancelPendingTasks() {
        super.cancelPendingTasks();
    }

    @Override
    public final int getTitleBarType() {
        return 4;
    }

    /**
     * A zero-length output file means nothing was written into it, for example when the user
     * leaves before cropping, so it is deleted; a file with content is kept as the result.
     */
    @Override
    public final void finish() {
        if (outputFile.exists() && outputFile.length() == 0) {
            outputFile.delete();
        }
        super.finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    /**
     * Blank view whose background init sets to the back icon.
     */
    @Override
    public final View createLeftView() {
        return new BackgroundDrawableView(this, null);
    }

    /**
     * Title text view drawn in black; init fills in the crop title.
     */
    @Override
    public final TextView createMiddleView() {
        TextView textView = new TextView(this);
        textView.setTextColor(0xff000000); // BLACK
        return textView;
    }

    public final void init() {
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("image_path");
        inputFile = new File(imagePath);
        // outputFile is set before the input check because finish, which is called on that path,
        // reads it.
        String outputPath = intent.getStringExtra("output_path");
        outputFile = new File(outputPath);
        // With no input image, finish runs first and the error toast follows; the return skips all
        // view setup and loading.
        if (!inputFile.exists()) {
            finish();
            ToastUtils.showError(0, "The path file of inputPath does not exists!", getResources().getString(R.string.image_not_exists), true);
            return;
        }
        CustomTitleBar customTitleBar = titleBar;
        View leftView = customTitleBar.leftView;
        if (leftView == null) {
            Logger.warn("CustomTitleBar", "leftView is null!");
        } else {
            leftView.setBackgroundResource(R.drawable.icon_back_black);
        }
        View rightView = customTitleBar.rightView;
        if (rightView == null) {
            Logger.warn("CustomTitleBar", "rightView is null!");
        } else {
            rightView.setBackgroundResource(R.drawable.icon_go_ahead_black);
        }
        // Both buttons send their clicks to onClick through a DebouncedClickListener; a missing
        // view simply gets no listener.
        View leftView2 = customTitleBar.leftView;
        if (leftView2 != null) {
            leftView2.setOnClickListener(new DebouncedClickListener(this, 500));
        }
        View rightView2 = customTitleBar.rightView;
        if (rightView2 != null) {
            rightView2.setOnClickListener(new DebouncedClickListener(this, 500));
        }
        ((TextView) titleBar.getMiddleView()).setText(getString(R.string.crop_image_title));
        cropImageView = findViewById(R.id.crop_image_view);
        // The dialog stays up until onBitmapLoaded calls hideLoading.
        showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, ""));
        AppExecutor.runAsync(new UiTask(10, this));
        // A missing output file is created along with its parent folders so the crop has somewhere
        // to write; if createNewFile returns false or throws, only a toast shows and the screen
        // stays open.
        if (!outputFile.exists()) {
            try {
                File outputParentFile = outputFile.getParentFile();
                outputParentFile.mkdirs();
                boolean newFile = outputFile.createNewFile();
                if(!newFile) {
                    ToastUtils.showError(0, "Image crop failed", getResources().getString(R.string.crop_image_failed), true);
                }
            } catch (IOException io) {
                ToastUtils.showException(io, 0, getResources().getString(R.string.crop_image_failed), true);
            }
        }
    }

    @Override
    public final View createRightView() {
        // Blank view whose background init sets to the forward icon.
        return new BackgroundDrawableView(this, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with the title bar's left and right views;
        // any other view is ignored.
        if (v == titleBar.getLeftView()) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == titleBar.getRightView()) {
           // JPEG is set on the view before the task is submitted.
           cropImageView.setCompressFormat(Bitmap.CompressFormat.JPEG);
           CropImageView view = cropImageView;
           CropImageCallback cropCallback = new CropImageCallback(this);
           // Run the crop on the view's executor
           view.O.submit(new CropImageTask(view, cropCallback));
        }
    }

    /**
     * The image is shown in the crop view: the loading dialog goes away.
     */
    public final void onBitmapLoaded() {
        hideLoading();
    }

    /**
     * The crop task's callback, bound to this activity.
     */
    public static final class CropImageCallback implements CropCallback {
        /**
         * Activity given to the constructor.
         */
        public final CropImageActivity this$0;

        public CropImageCallback(CropImageActivity activity) {
            this.this$0 = activity;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // init runs only after super.onCreate has returned.
        super.onCreate(bundle);
        init();
    }
}

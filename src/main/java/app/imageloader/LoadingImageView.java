/*
 * Shows a light-gray placeholder while an image loads and a gray one on failure. reload takes the
 * current urlOrPath and tries it as a cached or local file through ImageLoader.loadLocalFile.
 * Otherwise it downloads the url to a fresh cache file with DownloadManager and a DownloadTask,
 * which then decodes the saved file through loadLocalFile. Results pass through the view's
 * loadCallback, which updates the shown image and forwards to any callback set with
 * setImageLoadCallback.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

import okhttp3.Call;
import app.log.Logger;
import app.net.callback.DownloadManager;
import storage.StorageUtils;
import app.util.CommonUtils;
import app.util.FileUtils;

/**
 * 加载时显示占位图的 ImageView
 */
public final class LoadingImageView extends AppCompatImageView {
    public static final String TAG = LoadingImageView.class.getSimpleName();
    public ImageLoader.EmptyCallback loadCallback;

    public String urlOrPath;
    public WeakReference<Call> requestRef;
    public ImageLoader.ImageCallback callback;

    /**
     * Both placeholders start as squares half the screen width wide.
     */
    public PlaceholderDrawable loadingDrawable = new PlaceholderDrawable(Color.LTGRAY, PlaceholderDrawable.halfSize, PlaceholderDrawable.defaultSize);
    public PlaceholderDrawable errorDrawable = new PlaceholderDrawable(Color.GRAY, PlaceholderDrawable.halfSize, PlaceholderDrawable.defaultSize);

    public LoadingImageView(Context context) {
        super(context, null, 0);
        // Image changes are posted through CommonUtils.postDelayed with zero delay rather than
        // applied directly, because results can arrive on the executor thread. The user callback
        // is called on whatever thread delivered the result.
        loadCallback = new ImageLoadCallback(this) {
            @Override
            public void onError(Exception e) {
                Logger.warn(TAG, e.getMessage());
                CommonUtils.postDelayed(() -> setImageDrawable(errorDrawable), 0);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(Bitmap bitmap, String filepath) {
                CommonUtils.postDelayed(() -> setImageBitmap(bitmap), 0);
                if (callback != null) {
                    callback.onSuccess(bitmap, filepath);
                }
            }
        };

        setImageDrawable(loadingDrawable);
        if (!TextUtils.isEmpty(urlOrPath)) {
            reload();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the loading placeholder is stretched to the laid-out size; the error placeholder
        // keeps its half-screen-width bounds.
        loadingDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** 通过当前的url或地址重新加载图像：先尝试本地文件，否则从网络下载。 */
    public final void reload() {
        if (TextUtils.isEmpty(urlOrPath)) {
            Logger.warn(TAG, "Got urlOrPath is invalid!");
            setImageDrawable(errorDrawable);
            return;
        }

        setImageDrawable(loadingDrawable);
        // The url is captured so the wrapper below can compare it with urlOrPath when the result
        // arrives.
        String url = urlOrPath;
        ImageLoader.EmptyCallback viewCallback = this.loadCallback;
        // A result that arrives after the url has changed is dropped, so a late load of an
        // earlier url cannot replace the current image.
        ImageLoader.EmptyCallback loadCallback = viewCallback == null ? null : new ImageLoader.EmptyCallback() {
            @Override
            public void onError(Exception e) {
                if (TextUtils.equals(url, urlOrPath)) viewCallback.onError(e);
            }

            @Override
            public void onSuccess(Bitmap bitmap, String filepath) {
                if (TextUtils.equals(url, urlOrPath)) viewCallback.onSuccess(bitmap, filepath);
            }
        };
        Logger.debug("f", url + ", useMemoryCache: false, needMemoryCache: false, needDiskCache: false, " + loadCallback);
        Call handle = null;
        if (!CommonUtils.allNotNull(url, loadCallback)) {
            Logger.warn("f", "Argument urlOrPath and callback can not be null!");
        } else if (!ImageLoader.loadLocalFile(url, false, loadCallback, 0)) {
            if (!CommonUtils.isValidUrl(url)) {
                Logger.warn("f", "loadImageFromInternet: url is invalid!");
                loadCallback.onError(new Exception("图片链接无效, url: " + url));
            } else {
                // The file is named by the current time in milliseconds and a random id, as in
                // "<millis>-<uuid>.jpg" under the cache directory.
                File file = FileUtils.createFile((StorageUtils.isAvailable() ? StorageUtils.cacheDir.getAbsolutePath() : null)
                        + "/" + System.currentTimeMillis() + "-" + UUID.randomUUID() + ".jpg");
                // An empty path, when no file could be created, leads to the error branch below.
                String localPath = file == null ? "" : file.getAbsolutePath();
                DownloadParams params = new DownloadParams(false, loadCallback, 0);
                if (CommonUtils.isValidUrl(url) && !TextUtils.isEmpty(localPath)) {
                    // cacheOnDisk is false, so this download records no url-to-path pair, and a
                    // later reload of the same url will not find this file through the disk cache.
                    handle = DownloadManager.download(url, new DownloadTask(localPath, params, false, url, localPath));
                } else {
                    Logger.warn("f", "Argument is invalid!");
                    loadCallback.onError(new Exception("Cache file could not be created, url: " + url));
                }
            }
        }
        // The download call is held weakly. It is null whenever the image came from a local file
        // or the load failed before downloading.
        requestRef = new WeakReference<>(handle);
    }

    public void setImageLoadCallback(ImageLoader.ImageCallback callback) {
        this.callback = callback;
    }

    /** The view's own load callback, which shows the loaded image or the error placeholder on its owner. */
    public static class ImageLoadCallback extends ImageLoader.EmptyCallback {
        public final LoadingImageView owner;

        public ImageLoadCallback(LoadingImageView owner) {
            this.owner = owner;
        }
    }

    /** 设置一个新的网址或地址，不触发加载 */
    public void setImageUrlOrPathWithoutLoad(String urlOrPath) {
        if (!TextUtils.equals(this.urlOrPath, urlOrPath)) {
            // Changing the value makes the reload wrapper drop the result of any load still in
            // progress for the previous value.
            this.urlOrPath = urlOrPath;
        }
    }
}

/*
 * Runs on the loader's executor. It decodes the file at path with the given sample size and
 * reports the bitmap or an error to the callback. On success it can also store a weak reference to
 * the bitmap in the shared memory cache under url. Memory caching happens after onSuccess, so a
 * callback sees the bitmap before it is cached.
 */
package app.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import app.log.Logger;
import app.util.BitmapUtils;
import app.util.CommonUtils;

/** 从文件读取bitmap并回调，按需放入内存缓存 */
public final class LoadFileTask implements Runnable {
    public final String path;
    public final int sampleSize;
    public final ImageLoader.ImageCallback callback;
    public final boolean cacheInMemory;//是否放入内存缓存
    public final String url;

    public LoadFileTask(String path, int sampleSize, ImageLoader.ImageCallback callback, boolean cacheInMemory, String url) {
        this.path = path;
        this.sampleSize = sampleSize;
        this.callback = callback;
        this.cacheInMemory = cacheInMemory;
        this.url = url;
    }

    @Override
    public final void run() {
        boolean delivered = false;
        try {
            Bitmap bitmap = BitmapUtils.decodeSampledFile(sampleSize, path);
            if (bitmap != null) {
                Logger.debug("f", "loadImageFromFile: image load succeed from filepath: " + path);
                if (callback != null) {
                    // The flag is set before the call, so an exception thrown by onSuccess itself
                    // counts as delivered and is only logged.
                    delivered = true;
                    callback.onSuccess(bitmap, path);
                }

                //添加到内存缓存，以方便下次查询
                if (cacheInMemory) {
                    if (ImageLoader.memoryCache == null) {
                        Logger.warn("f", "bitmapCache is null, are you invoke ImageLoader.init method rightly?");
                    }
                    BitmapMemoryCache memoryCache = ImageLoader.memoryCache;
                    if (!CommonUtils.allNotNull(url, bitmap)) {
                        Logger.warn("a", "Argument url and bitmap can not be null!");
                    } else {
                        // Only a weak reference is cached, so the entry does not keep the bitmap
                        // alive; anyone reading it must expect a cleared reference.
                        memoryCache.cache.put(url, new WeakReference<>(bitmap));
                    }
                }
            } else {
                Logger.warn("f", "Got bitmap is null!");
                if (callback != null) {
                    // The message names the url rather than the decoded path.
                    callback.onError(new Exception("图片加载失败，uri: " + url));
                }
            }
        } catch (Exception e) {
            // Exceptions raised after onSuccess was delivered are only logged, so one load
            // never reaches both onSuccess and onError.
            if (delivered) {
                Logger.warn("f", "Exception after onSuccess for filepath: " + path + ", " + e);
            } else if (callback != null) {
                callback.onError(e);
            }
        }
    }
}

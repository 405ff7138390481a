/*
 * Holds the shared executor and caches as static fields, and turns a uri into a readable file
 * before queuing a LoadFileTask on the executor. The uri is first looked up in the disk cache's
 * url-to-path map. If that gives no existing file, the uri itself is tried as a path. The file
 * also defines the result callback, a no-op callback and a marker interface for download
 * callbacks.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

import app.log.Logger;
import app.util.CommonUtils;

public final class ImageLoader {

    public static ExecutorService executor;
    public static BitmapMemoryCache memoryCache;
    public static DiskCache diskCache;

    /**
     * 从文件中加载图片
     *
     * @param uri 图片url或文件路径
     * @return 是否成功开启了加载任务
     */
    public static boolean loadLocalFile(String uri, boolean needMemoryCache,
                                        ImageCallback callback, int sampleSize) {
        //首先从磁盘缓存查该url对应的文件能否找到。
        if (diskCache == null) {
            Logger.warn("f", "diskCache is null, are you invoke ImageLoader.init method rightly?");
        }
        DiskCache cache = diskCache;
        String cacheFile;
        if (!CommonUtils.allNotNull(uri)) {
            Logger.warn("b", "Argument url can not be null!");
            cacheFile = null;
        } else {
            cacheFile = cache.memoryCache.get(uri);
        }

        // For example, a url whose cached file was deleted falls back to the url string itself,
        // which only loads if a file exists at that literal path.
        if (TextUtils.isEmpty(cacheFile) || !new File(cacheFile).exists()) {
            cacheFile = uri; //如果缓存里的文件没法找到，直接加载参数指定的uri
        }

        if (!TextUtils.isEmpty(cacheFile) && new File(cacheFile).exists()) {
            executor.execute(new LoadFileTask(cacheFile, sampleSize, callback, needMemoryCache, uri));
            return true;
        }

        // With false, no task was queued and no callback will be called, so the caller must handle
        // the fallback itself, such as a download.
        return false;
    }

    /** 图片加载回调 */
    public interface ImageCallback {
        void onError(Exception e);

        void onSuccess(Bitmap bitmap, String filepath);
    }

    /** 通用的empty callback */
    public static class EmptyCallback implements ImageCallback {
        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSuccess(Bitmap bitmap, String filepath) {
        }
    }

    /** 下载回调 */
    public interface DownloadCallback {
    }
}

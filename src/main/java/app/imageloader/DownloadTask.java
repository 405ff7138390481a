/*
 * Serves as the download callback. Once the file is saved, it can record the url-to-path pair in
 * the disk cache, and it then hands the saved file to ImageLoader.loadLocalFile for decoding. On
 * failure it passes the IOException to the callback held in its DownloadParams. Progress updates
 * are ignored.
 */
package app.imageloader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import app.log.Logger;
import network.ErrorType;
import app.net.callback.FileDownloadCallback;
import app.util.CommonUtils;

public final class DownloadTask extends FileDownloadCallback {

    /** 下载到本地路径 */
    public final String localPath;

    public final ImageLoader.DownloadCallback params;

    /** 是否需要本地缓存图片缓存 */
    public final boolean cacheOnDisk;

    public final String url;

    public DownloadTask(String localPath, DownloadParams params, boolean cacheOnDisk, String url, String localPath1) {
        // The superclass gets the first path as its save target, while the field holds the last
        // argument; the shown caller in LoadingImageView passes the same path for both.
        super(localPath);
        this.params = params;
        this.cacheOnDisk = cacheOnDisk;
        this.url = url;
        this.localPath = localPath1;
    }

    @Override
    public final void onFileSaved() {
        //文件保存完毕，如果需要，缓存到磁盘
        if (cacheOnDisk) {
            if (ImageLoader.diskCache == null) {
                Logger.warn("f", "diskCache is null, are you invoke ImageLoader.init method rightly?");
            }
            DiskCache diskCache = ImageLoader.diskCache;
            if (!CommonUtils.allNotNull(url, localPath)) {
                Logger.warn("b", "Argument url and bitmap can not be null!");
            } else {
                // The map is updated before the preference. A put that replaces an existing url
                // triggers entryRemoved, which removes that preference key, so writing the
                // preference afterwards keeps the new path stored.
                diskCache.memoryCache.put(url, localPath);
                if (!CommonUtils.allNotNull(url, localPath)) {
                    Logger.warn("b", "setLocalFileCache: argument can not be null!");
                } else {
                    diskCache.prefs.edit().putString(url, localPath).apply();
                }
            }
        }

        //直接从保存好的文件读取
        if (params != null) {
            // The constructor only accepts DownloadParams and the field is final, so this cast
            // always holds.
            DownloadParams downloadParams = (DownloadParams) params;
            Logger.debug("f", "image download succeed from internet, local path: " + localPath);
            // The saved path is passed as the uri, so the disk-cache lookup keyed by urls normally
            // misses and the file at that path is decoded directly.
            ImageLoader.loadLocalFile(localPath, downloadParams.needMemoryCache, downloadParams.callback, downloadParams.sampleSize);
        }
    }

    @Override
    public final void onProgress(long current, long total, float percent) {
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        super.handleFailed2(call, response, errorType, e);
        if (params != null && ((DownloadParams) params).callback != null) {
            ((DownloadParams) params).callback.onError(e);
        }
    }
}

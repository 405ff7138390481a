/*
 * Bundles what a download carries over to the later local-file load: whether to memory-cache the
 * bitmap, the result callback and the decode sample size.
 */
package app.imageloader;

public final class DownloadParams implements ImageLoader.DownloadCallback {
    public final boolean needMemoryCache;
    public final ImageLoader.ImageCallback callback;
    public final int sampleSize;

    public DownloadParams(boolean needMemoryCache, ImageLoader.ImageCallback callback, int sampleSize) {
        this.needMemoryCache = needMemoryCache;
        this.callback = callback;
        this.sampleSize = sampleSize;
    }
}

package app.share;

/**
 * What renders the code image (CodeShareBiz); its listener gets the captured bitmap, as
 * renderCodeImage's callback.
 */
public interface ImageFetcher {
    interface ImageFetchListener extends CodeShareBiz.OnCodeImageCapturedCallback {
    }
}

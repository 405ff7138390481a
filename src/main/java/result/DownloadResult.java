package result;

/** Whether a file download succeeded, set by its callback. */
public final class DownloadResult {
    public volatile boolean success;
}

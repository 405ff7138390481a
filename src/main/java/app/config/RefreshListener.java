/*
 * Lets a screen receive data-load events by overriding only the hooks it needs; every hook is
 * empty by default. Three LoadListener callbacks are final and forward to hooks with other names:
 * onLoaded goes to onDataLoaded, onSyncError to onDownloadFailed, and onRequestFailed to
 * onInfoRequestFailed. A subclass therefore overrides those hook names instead. The remaining
 * callbacks are overridden directly.
 */
package app.config;

import app.remotedata.DataItemInfo;
import app.remotedata.LoadListener;
import app.remotedata.LoadedData;
import network.ErrorType;

/**
 * A LoadListener that does nothing by default; a screen overrides the steps it shows: the data
 * loaded, a failed load, a failed download, a failed info request, the download progress.
 */
public class RefreshListener implements LoadListener<LoadedData, DataItemInfo> {
    public void onDataLoaded(LoadedData data, DataItemInfo dataItemInfo) {
    }

    public void onDownloadFailed(DataItemInfo dataItemInfo, ErrorType errorType, Throwable error) {
    }

    public void onInfoRequestFailed(String dataItemInfoUrl, ErrorType errorType, Throwable error) {
    }

    @Override
    public void onLoadFailed(DataItemInfo dataItemInfo, Throwable error) {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    /**
     * Final, so loaded data can only be handled through onDataLoaded.
     */
    @Override
    public final void onLoaded(LoadedData data, DataItemInfo dataItemInfo) {
        onDataLoaded(data, dataItemInfo);
    }

    /**
     * A sync error is reported through the download-failed hook, with its error type and cause
     * unchanged.
     */
    @Override
    public final void onSyncError(DataItemInfo dataItemInfo, ErrorType errorType, Throwable error) {
        onDownloadFailed(dataItemInfo, errorType, error);
    }

    @Override
    public final void onRequestFailed(String dataItemInfoUrl, ErrorType errorType, Throwable error) {
        onInfoRequestFailed(dataItemInfoUrl, errorType, error);
    }

    @Override
    public void onDataItemInfoLoaded(String dataItemInfoUrl, DataItemInfo dataItemInfo) {
    }

    @Override
    public void onDownloaded(DataItemInfo dataItemInfo) {
    }

    @Override
    public void onRefreshStart(String dataItemInfoUrl) {
    }
}

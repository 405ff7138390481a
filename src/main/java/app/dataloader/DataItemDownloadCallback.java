/*
 * Saves one data item's file to a given output file and reports the outcome in two places. The
 * first is the shared DownloadResult, which SyncDownloadSingleDataItemTask reads after its
 * download call. The second is an optional load listener, told along with the item's index. On
 * success the item info also records where the file was saved.
 */
package app.dataloader;

import java.io.File;
import java.io.IOException;

import app.net.callback.FileDownloadCallback;
import okhttp3.Call;
import okhttp3.Response;
import network.ErrorType;
import app.remotedata.DataItemInfo;
import app.remotedata.LoadedData;
import result.DownloadResult;
import support.Checks;

/**
 * DataItem 文件下载的回调
 */
public final class DataItemDownloadCallback extends FileDownloadCallback {
    /**
     * Shared with the task that created this callback; success is the only field written here.
     */
    public final DownloadResult downloadResult;
    public final DataItemInfo dataItemInfo;
    public final DataItemLoadListener<LoadedData, DataItemInfo> loadListener;
    public final int dataItemIndex;

    public DataItemDownloadCallback(DownloadResult downloadResult, DataItemInfo dataItemInfo, DataItemLoadListener<LoadedData, DataItemInfo> loadListener, int dataItemIndex, File outputFile) {
        super(outputFile);
        this.downloadResult = downloadResult;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.dataItemIndex = dataItemIndex;
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        Checks.checkNotNullParameter("errorType", errorType);
        Checks.checkNotNullParameter("e", e);
        // The base failure handling runs before the result is marked and the listener is told.
        super.handleFailed2(call, response, errorType, e);
        downloadResult.success = false;
        DataItemLoadListener<LoadedData, DataItemInfo> loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onDownloadSingleDataItemFileFailed2(this.dataItemIndex, this.dataItemInfo, errorType, e);
        }
    }

    @Override
    public final void onFileSaved() {
        downloadResult.success = true;
        // The output file's absolute path goes onto the item info, which the task then marks as
        // downloaded.
        dataItemInfo.dataFileLocalPath = this.file.getAbsolutePath();
        DataItemLoadListener<LoadedData, DataItemInfo> loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onDownloadSingleDataItemFileSucceed2(this.dataItemIndex, this.dataItemInfo);
        }
    }

    /** Handled on the downloading thread: the task reads the result as soon as download returns. */
    @Override
    public boolean isDeferred() {
        return true;
    }
}

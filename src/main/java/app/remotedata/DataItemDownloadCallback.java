/*
 * Bridges one file download to a load listener and to a boolean result shared with the waiting
 * caller. On failure it reports onSyncError and clears the result; once the file is saved it sets
 * the result and records the file's absolute path on the data item info. Progress is forwarded as
 * a current and total count, and the caller reads the shared result after the download returns to
 * decide whether it succeeded.
 */
package app.remotedata;

import network.ErrorType;

import app.net.callback.FileDownloadCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref;

import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

public final class DataItemDownloadCallback extends FileDownloadCallback {
    public final LoadListener<LoadedData, DataItemInfo> listener;
    /**
     * Shared with the caller that waits for the download: it is written false on failure and true
     * once the file is saved, and it keeps its starting value if neither callback runs.
     */
    public final Ref.BooleanRef resultHolder;
    public final DataItemInfo dataItemInfo;

    public DataItemDownloadCallback(LoadListener<LoadedData, DataItemInfo> loadListener, Ref.BooleanRef resultHolder, DataItemInfo dataItemInfo, File file) {
        super(file);
        this.listener = loadListener;
        this.resultHolder = resultHolder;
        this.dataItemInfo = dataItemInfo;
    }

    @Override
    public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        Intrinsics.checkNotNullParameter(e, "e");
        super.handleFailed2(call, response, errorType, e);
        LoadListener<LoadedData, DataItemInfo> loadListener = this.listener;
        if (loadListener != null) {
            loadListener.onSyncError(this.dataItemInfo, errorType, e);
        }
        // Cleared even when there is no listener, so the waiting caller still sees the failure.
        resultHolder.element = false;
    }

    @Override
    public void onFileSaved() {
        // The result is set before the path is recorded, and both happen only after the file has
        // been saved.
        resultHolder.element = true;
        DataItemInfo dataItemInfo = this.dataItemInfo;
        File file = this.file;
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "outputFile.absolutePath");
        // Storing the path lets later version checks call FileUtils.fileExists on
        // dataFileLocalPath to tell whether this downloaded copy can be reused.
        dataItemInfo.dataFileLocalPath = absolutePath;
    }

    @Override
    public void onProgress(long current, long total, float fraction) {
        LoadListener<LoadedData, DataItemInfo> loadListener = this.listener;
        if (loadListener != null) {
            // The fraction is dropped: the listener only receives the current and total counts.
            loadListener.onProgress(current, total);
        }
    }

    /** Handled on the downloading thread: the task reads the result as soon as download returns. */
    @Override
    public boolean isDeferred() {
        return true;
    }
}

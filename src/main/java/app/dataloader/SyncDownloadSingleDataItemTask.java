/*
 * Downloads one data item's file on the calling thread. It builds the URL from the examples base
 * URL and the item's data file link, and names an output file under the manager's dataSaverFile.
 * It then runs the download with a DataItemDownloadCallback that fills in a shared DownloadResult.
 * Once download returns, that result decides whether the item is marked downloaded and which list
 * it is removed from.
 */
package app.dataloader;

import android.os.SystemClock;

import com.prinovik.vide.code_examples.CodeExampleInfo;

import java.io.File;
import java.util.List;

import app.config.GlobalRefs;
import app.net.callback.DownloadManager;
import okhttp3.OkHttpClient;
import logging.Logger;
import app.remotedata.DataItemInfo;
import result.DownloadResult;
import runtime.AppIntrinsics;
import support.Checks;

/**
 * 同步下载 dataItem 文件的任务
 */
public final class SyncDownloadSingleDataItemTask implements Runnable {

    public final BasicStaticResourceManager manager;
    public final int dataItemIndex;
    public final DataItemInfo dataItemInfo;
    public final DataItemLoadListener loadListener;
    public final List loadedDataItems;
    public final List failedDataItems;

    public SyncDownloadSingleDataItemTask(BasicStaticResourceManager manager, int dataItemIndex, DataItemInfo dataItemInfo, DataItemLoadListener loadListener, List loadedDataItems, List failedDataItems) {
        this.manager = manager;
        this.dataItemIndex = dataItemIndex;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.loadedDataItems = loadedDataItems;
        this.failedDataItems = failedDataItems;
    }

    @Override
    public final void run() {
        BasicStaticResourceManager manager = this.manager;
        int loadDataItemIndex = this.dataItemIndex;
        DataItemInfo loadDataItemInfo = this.dataItemInfo;
        DataItemLoadListener loadListener = this.loadListener;
        List loadedDataItems = this.loadedDataItems;
        List failedDataItems = this.failedDataItems;
        Logger.debug("BasicStaticResourceManager", "syncDownloadSingleDataItem() called with: dataItemIndex = " + loadDataItemIndex + ", dataItemInfo = " + loadDataItemInfo + ", loadListener = " + loadListener);
        DownloadResult downloadResult = new DownloadResult();
        OkHttpClient client = DownloadManager.httpClient;
        // The cast requires every item here to be a CodeExampleInfo; any other DataItemInfo throws
        // ClassCastException.
        String link = ((CodeExampleInfo) loadDataItemInfo).dataFileUrl;
        String url = AppIntrinsics.tryCombineStaticResUrl(GlobalRefs.serverUrlProvider.getExamplesUrl(), link);
        File file = manager.dataSaverFile;
        // A manager whose dataSaverFile was never set makes this throw before anything is
        // downloaded.
        if (file == null) {
            Checks.throwUninitializedPropertyAccessException("dataSaverFile");
            throw null;
        }
        // The name joins time since boot, data id and version code with underscores, e.g.
        // 12345_7_3 for time 12345, id 7 and version 3, so repeated downloads of one version
        // differ by time.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SystemClock.elapsedRealtime());
        stringBuilder.append('_');
        stringBuilder.append(loadDataItemInfo.dataId);
        stringBuilder.append('_');
        stringBuilder.append(loadDataItemInfo.versionCode);
        File outputFile = new File(file, stringBuilder.toString());
        DownloadManager.download(url, new DataItemDownloadCallback(downloadResult, loadDataItemInfo, loadListener, loadDataItemIndex, outputFile));
        // Read right after download returns; onFileSaved in the callback is what sets success to
        // true.
        if (downloadResult.success) {
            loadDataItemInfo.downloaded = true;
            loadedDataItems.remove(loadDataItemInfo);
        } else {
            failedDataItems.remove(loadDataItemInfo);
        }
    }
}

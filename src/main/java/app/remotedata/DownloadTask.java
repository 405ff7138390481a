package app.remotedata;

import android.os.SystemClock;

import log.Logger;

import app.net.callback.DownloadManager;

import j1.a_2;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Downloads one item into dataSaverDir, then counts down the latch. Success is reported through
 * downloadResult.
 */
public final class DownloadTask implements Runnable {
    public final StaticResourceManager owner;
    public final DataItemInfo dataItemInfo;
    public final LoadListener loadListener;
    public final kd.d downloadResult;
    public final CountDownLatch latch;

    public DownloadTask(StaticResourceManager owner, DataItemInfo dataItemInfo,
                        LoadListener loadListener, kd.d downloadResult, CountDownLatch latch) {
        this.owner = owner;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.downloadResult = downloadResult;
        this.latch = latch;
    }

    @Override
    public final void run() {
        StaticResourceManager staticResourceManager = owner;
        DataItemInfo dataItemInfo = this.dataItemInfo;
        LoadListener loadListener = this.loadListener;
        kd.d isDownloadSucceed = downloadResult;
        CountDownLatch countDownLatch = latch;
        a_2.q("this$0", staticResourceManager);
        a_2.q("$dataItemInfo", dataItemInfo);
        a_2.q("$isDownloadSucceed", isDownloadSucceed);
        a_2.q("$downloadCountDownLatch", countDownLatch);
        Logger.debug("SingleStaticResourceManager", "syncDownloadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + loadListener);
        kd.d downloadSucceed = new kd.d();
        // A relative address is read from the folder of the item's info file.
        String url = java.net.URI.create(staticResourceManager.getInfoUrl()).resolve(dataItemInfo.dataFileUrl).toString();
        File saverDir = staticResourceManager.dataSaverDir;
        if (saverDir == null) {
            a_2.X0("dataSaverDir");
            throw null;
        }

        String dataItemFileName = staticResourceManager.getDataItemFileName();
        String fileNameSuffix = staticResourceManager.getFileNameSuffix();
        // For example, "res", elapsed 123456, id 5, version 2 and suffix ".zip" give
        // "res_123456_5_2.zip". The elapsed time keeps repeated downloads of the same version
        // apart. An empty suffix adds nothing.
        String fileName = dataItemFileName + '_' + SystemClock.elapsedRealtime() + '_' + dataItemInfo.dataId + '_' + dataItemInfo.versionCode + (fileNameSuffix.length() == 0 ? "" : fileNameSuffix);
        File targetFile = new File(saverDir, fileName);
        DownloadCallback callback = new DownloadCallback(loadListener, downloadSucceed, dataItemInfo, targetFile);
        DownloadManager.download(url, callback);

        // The flag is read as soon as download returns, so only a result the callback has set by
        // then counts.
        if (downloadSucceed.d) {
            dataItemInfo.downloaded = true;
            // Both flags are set so the load step re-checks validity and decides whether to
            // unpack.
            dataItemInfo.needUnpackage = true;
            isDownloadSucceed.d = true;
        }
        // Counted down on success and on failure alike.
        countDownLatch.countDown();
    }
}

/*
 * Downloads the file of one data item into the manager's dataSaverDir under a fresh name and
 * reports success through a shared BooleanRef. A caller waits on the shared CountDownLatch, which
 * the finally block counts down on every path, even when building the address or the download
 * throws. On success the item is marked downloaded and needUnpackage, which the loading task later
 * reads to validate it and to drop the previous cached file.
 */
package app.remotedata;

import android.os.SystemClock;

import app.log.Logger;

import app.net.callback.DownloadManager;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import kotlin.jvm.internal.Ref;

public final class DownloadTask implements Runnable {
    public final StaticResourceManager owner;
    public final DataItemInfo dataItemInfo;
    public final LoadListener loadListener;
    /**
     * Only ever set to true here, so several tasks sharing one ref leave it true if any of them
     * succeeds.
     */
    public final Ref.BooleanRef downloadResult;
    public final CountDownLatch latch;

    public DownloadTask(StaticResourceManager owner, DataItemInfo dataItemInfo,
                        LoadListener loadListener, Ref.BooleanRef downloadResult, CountDownLatch latch) {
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
        Ref.BooleanRef isDownloadSucceed = downloadResult;
        CountDownLatch countDownLatch = latch;
        Intrinsics.checkNotNullParameter(staticResourceManager, "this$0");
        Intrinsics.checkNotNullParameter(dataItemInfo, "$dataItemInfo");
        Intrinsics.checkNotNullParameter(isDownloadSucceed, "$isDownloadSucceed");
        Intrinsics.checkNotNullParameter(countDownLatch, "$downloadCountDownLatch");
        Logger.debug("SingleStaticResourceManager", "syncDownloadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + loadListener);
        // Set by the callback; it is read as soon as DownloadManager.download returns, so only a
        // result reported before that return counts.
        Ref.BooleanRef downloadSucceed = new Ref.BooleanRef();
        try {
        // A relative address is read from the folder of the item's info file.
        String url = java.net.URI.create(staticResourceManager.getInfoUrl()).resolve(dataItemInfo.dataFileUrl).toString();
        File saverDir = staticResourceManager.dataSaverDir;
        if (saverDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSaverDir");
            throw null;
        }

        String dataItemFileName = staticResourceManager.getDataItemFileName();
        String fileNameSuffix = staticResourceManager.getFileNameSuffix();
        // Example: file name res, elapsed time 5000, id 3, version 7 and suffix .zip give
        // res_5000_3_7.zip; the elapsed time keeps later downloads of the same version from
        // reusing an earlier name.
        String fileName = dataItemFileName + '_' + SystemClock.elapsedRealtime() + '_' + dataItemInfo.dataId + '_' + dataItemInfo.versionCode + (fileNameSuffix.length() == 0 ? "" : fileNameSuffix);
        File targetFile = new File(saverDir, fileName);
        DataItemDownloadCallback callback = new DataItemDownloadCallback(loadListener, downloadSucceed, dataItemInfo, targetFile);
        DownloadManager.download(url, callback);

        if (downloadSucceed.element) {
            dataItemInfo.downloaded = true;
            dataItemInfo.needUnpackage = true;
            isDownloadSucceed.element = true;
        }
        } finally {
        countDownLatch.countDown();
        }
    }
}

/*
 * Runs one background step chosen by taskType, with its five arguments cast to fixed types per
 * case; only type 0 does anything. It turns a DataItemInfo into LoadedData through the manager and
 * hands the result back through a Ref.ObjectRef. It then makes that info and data the manager's
 * current cache and saves the info as JSON in MMKV. A caller waits on the CountDownLatch, which is
 * counted down once after a load failure and once after the cache update.
 */
package app.remotedata;

import app.log.Logger;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;

import app.util.FileUtils;
import app.util.JsonParser;

import kotlin.jvm.internal.Ref;

/**
 * taskType 0 loads one data item from its info. The five arguments are cast per case.
 */
public final class ResourceTask implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Unlike UiTask, taskType comes last; for type 0 the order is result ref, manager, info,
     * optional listener, latch, and a mismatch fails with ClassCastException in run.
     */
    public ResourceTask(Object first, Object second, Object third, Object fourth, Object fifth, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        int type = this.taskType;
        Object obj = null;
        switch (type) {
            case 0:
                Ref.ObjectRef loadedDataItem = (Ref.ObjectRef) this.first;
                StaticResourceManager staticResourceManager = (StaticResourceManager) this.second;
                DataItemInfo dataItemInfo = (DataItemInfo) this.third;
                LoadListener loadListener = (LoadListener) this.fourth;
                CountDownLatch countDownLatch = (CountDownLatch) this.fifth;
                Intrinsics.checkNotNullParameter(loadedDataItem, "$loadedDataItem");
                Intrinsics.checkNotNullParameter(staticResourceManager, "this$0");
                Intrinsics.checkNotNullParameter(dataItemInfo, "$dataItemInfo");
                Intrinsics.checkNotNullParameter(countDownLatch, "$dataLoadCountDownLatch");
                Logger.debug("SingleStaticResourceManager", "syncLoadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + loadListener);

                try {
                    // 刚下载的或标记需要解包的，按校验结果重新判断是否需要解包。
                    if (dataItemInfo.downloaded || dataItemInfo.needUnpackage) {
                        dataItemInfo.needUnpackage = !staticResourceManager.isValidDataItemInfo(dataItemInfo);
                    }
                    LoadedData createDataFromInfo = staticResourceManager.createDataFromInfo(dataItemInfo);
                    if (createDataFromInfo != null) {
                        createDataFromInfo.dataId = dataItemInfo.dataId;
                    }
                    obj = createDataFromInfo;
                } catch (Throwable throwable) {
                    if (loadListener != null) {
                        loadListener.onLoadFailed(dataItemInfo, throwable);
                    }
                    countDownLatch.countDown();
                    return;
                }
                loadedDataItem.element = obj;
                // Only a freshly downloaded info that produced data replaces the old one on disk:
                // the previous cached file is deleted and the old and new infos are compared
                // before the cache is swapped.
                if (obj != null && dataItemInfo.downloaded) {
                    if (staticResourceManager.cachedInfo != null) {
                        DataItemInfo dataItemInfo2 = staticResourceManager.cachedInfo;
                        Intrinsics.checkNotNull(dataItemInfo2);
                        FileUtils.deleteFile(dataItemInfo2.dataFileLocalPath);
                        DataItemInfo dataItemInfo3 = staticResourceManager.cachedInfo;
                        Intrinsics.checkNotNull(dataItemInfo3);
                        staticResourceManager.compareInfos(dataItemInfo3, dataItemInfo);
                    }
                }
                // Cleared before caching so a later load of this same info is not treated as a new
                // download and does not repeat the file deletion and comparison.
                dataItemInfo.downloaded = false;
                // The cache is replaced even when the load gave null, leaving cachedData null.
                staticResourceManager.cachedInfo = dataItemInfo;
                staticResourceManager.cachedData = (LoadedData) loadedDataItem.element;
                staticResourceManager.setNeedUpdate(false);
                MMKV mmkv = staticResourceManager.kvStore;
                if (mmkv != null) {
                    // Stored under the SerializedName keys; the transient downloaded flag is left
                    // out.
                    mmkv.putString("local_data_item_info_json", JsonParser.INSTANCE.toJson(dataItemInfo));
                }
                countDownLatch.countDown();
                return;
            // Other types do nothing and never count a latch down.
            default:
        }
    }
}

/*
 * Loads one data item on the calling thread and records the outcome in collections shared with its
 * caller. A downloaded item is unpacked first, then loaded through the manager. The listener hears
 * of success or failure, and a loaded item is put into the map under its data id.
 */
package app.dataloader;

import com.prinovik.vide.code_examples.CodeExample;

import java.util.List;
import java.util.Map;

import logging.Logger;
import app.remotedata.DataItemInfo;

/**
 * 同步加载单个 DataItem 的 Runnable
 */
public final class SyncLoadSingleDataItemTask implements Runnable {

    public final BasicStaticResourceManager manager;
    public final DataItemInfo dataItemInfo;
    public final DataItemLoadListener loadListener;
    public final Map loadedDataItemMap;
    public final List loadedDataItems;
    public final List failedDataItems;

    public SyncLoadSingleDataItemTask(BasicStaticResourceManager manager, DataItemInfo dataItemInfo, DataItemLoadListener loadListener, Map loadedDataItemMap, List loadedDataItems, List failedDataItems) {
        this.manager = manager;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.loadedDataItemMap = loadedDataItemMap;
        this.loadedDataItems = loadedDataItems;
        this.failedDataItems = failedDataItems;
    }

    @Override
    public final void run() {
        BasicStaticResourceManager manager = this.manager;
        DataItemInfo dataItemInfo = this.dataItemInfo;
        DataItemLoadListener loadListener = this.loadListener;
        Map tempLoadSucceedDataItemMap = this.loadedDataItemMap;
        List loadedDataItems = this.loadedDataItems;
        List failedDataItems = this.failedDataItems;
        Logger.debug("BasicStaticResourceManager", "syncLoadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + loadListener);
        CodeExample item = null;
        try {
            // SyncDownloadSingleDataItemTask sets downloaded after a successful download; items
            // without it are loaded as they are, with no unpacking.
            if (dataItemInfo.downloaded) {
                manager.unpackDataItem(dataItemInfo);
            }
            item = manager.loadDataItem(dataItemInfo);
            if (item != null) {
                // The item takes its dataId from the info, so the item and its map key agree.
                item.dataId = dataItemInfo.dataId;
                if (loadListener != null) {
                    loadListener.onLoadSingleDataItemSucceed2(item, dataItemInfo);
                }
            } else {
                // A null result is reported as DataItemNotFoundException rather than thrown.
                if (loadListener != null) {
                    loadListener.onLoadSingleDataItemFailed2(dataItemInfo, new BasicStaticResourceManager.DataItemNotFoundException());
                }
            }
        } catch (Throwable error) {
            // Any Throwable from unpacking, loading or the success callback ends here; the item is
            // reported failed and dropped even if it had loaded.
            if (loadListener != null) {
                loadListener.onLoadSingleDataItemFailed2(dataItemInfo, error);
            }
            item = null;
        }
        if (item != null) {
            // Keyed by dataId, so a later item with the same id replaces the earlier one in the
            // map.
            tempLoadSucceedDataItemMap.put(dataItemInfo.dataId, item);
            loadedDataItems.remove(dataItemInfo);
        } else {
            failedDataItems.remove(dataItemInfo);
        }
    }
}

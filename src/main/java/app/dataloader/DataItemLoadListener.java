/*
 * Callbacks for loading data items: getting the list of item infos from a URL, downloading each
 * item's file, loading each item, and finishing a page or the whole set. DataItemDownloadCallback
 * calls the two download callbacks, SyncLoadSingleDataItemTask calls the two single-load ones, and
 * SimpleDataItemLoadListener implements all of them.
 */
package app.dataloader;

import com.prinovik.vide.code_examples.CodeExample;

import java.util.ArrayList;
import java.util.List;

import network.ErrorType;
import app.remotedata.DataItemInfo;
import app.remotedata.LoadedData;

/**
 * 加载资源的监听
 */
public interface DataItemLoadListener<D extends LoadedData, T extends DataItemInfo> {

    /**
     * 开始获取 DataItemInfo 列表的回调
     */
    void onGetDataItemInfoListStart(String dataItemInfoListUrl);

    /**
     * 获取 DataItemInfo 列表失败的回调
     */
    void onGetDataItemInfoListFailed2(String dataItemInfoListUrl, ErrorType errorType, Throwable error);

    /**
     * 获取 DataItemInfo 列表成功的回调
     */
    void onGetDataItemInfoListSucceed2(String dataItemInfoListUrl, ArrayList dataItemInfoList);

    /**
     * Reports one page's items split into those that loaded and those that failed.
     */
    void onLoadDataItemPageSucceed(List<? extends T> loadSucceedDataItems, List<? extends T> loadFailedDataItems);
    /**
     * Tells the listener which page is being loaded; SimpleDataItemLoadListener keeps it in
     * pageIndex.
     */
    void setLoadDataPageIndex2(int index);

    /**
     * 通知监听者加载资源完成的回调
     */
    void onLoadDataItemsSucceed(List<? extends T> dataItems, List<? extends T> loadFailedDataItems,
                                List<? extends D> loadSucceedDataItems);


    /**
     * 单个 DataItem 数据加载成功的回调
     */
    void onLoadSingleDataItemSucceed2(CodeExample dataItem, DataItemInfo dataItemInfo);

    /**
     * 数据加载失败的回调
     */
    void onLoadSingleDataItemFailed2(T dataItemInfo, Throwable error);

    /**
     * 下载某个 DataItem 数据文件失败的回调
     */
    void onDownloadSingleDataItemFileFailed2(int dataItemIndex, T dataItemInfo, ErrorType errorType, Throwable error);

    /**
     * 下载某个 DataItem 数据文件成功的回调
     */
    void onDownloadSingleDataItemFileSucceed2(int dataItemIndex, T dataItemInfo);
}

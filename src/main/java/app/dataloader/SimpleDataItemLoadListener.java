/*
 * A base DataItemLoadListener. The list success callback and every per-item callback are final and
 * only log; setLoadDataPageIndex2 also stores the index. Subclasses react through the overridable
 * onGetDataItemInfoListStart and onLoadDataItemPageSucceed. They can also use two plain hooks,
 * onGetDataItemInfoListFailed and onLoadDataItemListFinish, to which the list failure and list
 * finish callbacks forward.
 */
package app.dataloader;

import com.prinovik.vide.code_examples.CodeExample;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import network.ErrorType;
import app.remotedata.DataItemInfo;
import app.remotedata.LoadedData;
import support.Checks;

public class SimpleDataItemLoadListener<D extends LoadedData, T extends DataItemInfo> implements DataItemLoadListener<D, T> {

    /**
     * -1 until setLoadDataPageIndex2 is first called; each later call overwrites it.
     */
    public int pageIndex = -1;

    @Override
    public final void onGetDataItemInfoListSucceed2(String dataItemInfoListUrl, ArrayList dataItemInfoList) {
        Checks.checkNotNullParameter("dataItemInfoListUrl", dataItemInfoListUrl);
        // The list is only logged here; subclasses cannot receive it, since this method is final.
        Logger.debug("SimpleDataItemLoadListener", "onGetDataItemInfoListSucceed() called with: dataItemInfoListUrl = " + dataItemInfoListUrl + ", dataItemInfoList = " + dataItemInfoList);
    }

    @Override
    public final void setLoadDataPageIndex2(int pageIndex) {
        Logger.debug("SimpleDataItemLoadListener", Checks.stringPlus("setLoadDataPageIndex() called with: pageIndex = ", pageIndex));
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onLoadSingleDataItemSucceed2(CodeExample dataItem, DataItemInfo dataItemInfo) {
        Logger.debug("SimpleDataItemLoadListener", "onLoadSingleDataItemSucceed() called with: dataItem = " + dataItem + ", dataItemInfo = " + dataItemInfo);
    }

    @Override
    public final void onDownloadSingleDataItemFileFailed2(int dataItemIndex, T dataItemInfo, ErrorType errorType, Throwable error) {
        // dataItemInfo and error are checked but errorType is not, so a null errorType only shows
        // as "null" in the log.
        Checks.checkNotNullParameter("dataItemInfo", dataItemInfo);
        Checks.checkNotNullParameter("e", error);
        Logger.debug("SimpleDataItemLoadListener", "onDownloadSingleDataItemFileFailed() called with: dataItemIndex = " + dataItemIndex + ", dataItemInfo = " + dataItemInfo + ", errorType = " + errorType + ", e = " + error);
    }

    @Override
    public final void onDownloadSingleDataItemFileSucceed2(int dataItemIndex, T dataInfo) {
        Checks.checkNotNullParameter("dataInfo", dataInfo);
        Logger.debug("SimpleDataItemLoadListener", "onDownloadSingleDataItemFileSucceed() called with: fileIndex = " + dataItemIndex + ", dataInfo = " + dataInfo);
    }


    @Override
    public final void onLoadSingleDataItemFailed2(T dataItemInfo, Throwable error) {
        Logger.debug("SimpleDataItemLoadListener", "onLoadSingleDataItemFailed() called with: dataItemInfo = " + dataItemInfo + ", exception = " + error);
    }

    @Override
    public void onGetDataItemInfoListStart(String dataItemInfoListUrl) {
    }

    @Override
    public void onGetDataItemInfoListFailed2(String dataItemInfoListUrl, ErrorType errorType, Throwable error) {
        // Forwards unchanged to onGetDataItemInfoListFailed; a subclass that overrides this method
        // without calling super skips that hook.
        onGetDataItemInfoListFailed(dataItemInfoListUrl, errorType, error);
    }

    /** The list of a page could not be had; screens override this. */
    public void onGetDataItemInfoListFailed(String dataItemInfoListUrl, ErrorType errorType, Throwable error) {
    }

    @Override
    public void onLoadDataItemPageSucceed(List<? extends T> loadSucceedDataItems, List<? extends T> loadFailedDataItems) {
    }

    @Override
    public void onLoadDataItemsSucceed(List<? extends T> dataItems, List<? extends T> loadFailedDataItems,
                                       List<? extends D> loadSucceedDataItems) {
        // Forwards to onLoadDataItemListFinish, which takes raw lists in the same order: all
        // items, failed ones, loaded data.
        onLoadDataItemListFinish(dataItems, loadFailedDataItems, loadSucceedDataItems);
    }

    /** A page is loaded: the items read, those that failed, and the loaded data; screens override this. */
    public void onLoadDataItemListFinish(List dataItems, List loadFailedDataItems, List loadSucceedDataItems) {
    }
}

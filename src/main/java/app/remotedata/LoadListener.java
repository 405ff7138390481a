package app.remotedata;

import network.ErrorType;

/**
 * 数据项刷新、下载及加载各阶段的回调
 */
public interface LoadListener<D extends LoadedData, T extends DataItemInfo> {
    /*
     * 服务端数据项信息被解析并选取，适用于当前版本
     */
    void onDataItemInfoLoaded(String dataItemInfoUrl, T dataItemInfo);

    /*
     * 数据项文件下载成功
     */
    void onDownloaded(T dataItemInfo);

    /*
     * 下载数据项进度
     */
    void onProgress(long current, long total);

    /*
     * 开始刷新，尚未请求服务端数据项信息
     */
    void onRefreshStart(String dataItemInfoUrl);

    /*
     * 服务端数据项信息请求失败、解析为空或没有可更新数据
     */
    void onRequestFailed(String dataItemInfoUrl, ErrorType errorType, Throwable error);

    /*
     * 数据项文件下载失败
     */
    void onSyncError(T dataItemInfo, ErrorType errorType, Throwable error);

    /*
     * 数据加载到内存完成，后续可以直接使用数据
     */
    void onLoaded(D data, T dataItemInfo);

    /*
     * 数据加载到内存失败
     */
    void onLoadFailed(T dataItemInfo, Throwable error);
}

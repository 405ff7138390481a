/*
 * Base type for loaded item data, tagged with its source dataId.
 */
package app.remotedata;

public class LoadedData {

    // 加载后赋值。
    public volatile int dataId = DataItemInfo.DATA_ID_NOT_ASSIGNED;
}

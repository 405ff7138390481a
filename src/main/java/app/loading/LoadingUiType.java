/*
 * Selects which loading UI a start or finish request targets.
 */
package app.loading;

public enum LoadingUiType{

    /**
     * Dialog样式弹窗
     */
    DIALOG_TYPE,
    /**
     * 整体view最顶部的进度条
     */
    PROGRESS_VIEW_AT_TOP_TYPE;
}

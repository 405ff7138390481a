package app.loading;

/**
 * The one loading-state API: StateView, LoadingStateView and both LoadingDialogs implement it.
 */
public interface PageLoader {

    void showProgress(LoadingTips tips);

    void showLoadFailure(LoadFailedType type);

    void showTips(CharSequence tips);

    /**
     * 进度更新。
     *
     * @param progress 进度值
     */
    void setProgress(int progress);

    /**
     * 隐藏加载指示器
     */
    void hideAllViews(long delay);

    /**
     * 隐藏tips
     */
    default void clearTips() {}

    /**
     * 监听重新加载点击
     */
    void setOnReloadListener(ReloadListener onReloadListener);

    default void showLoadingText(CharSequence text) {
        showTips(text);
    }

    /**
     * The load is over after elapsed milliseconds: the indicator goes away.
     */
    default void onLoadFinished(long elapsed) {
        setTotalSize(elapsed);
    }

    default void setTotalSize(long elapsed) {
        hideAllViews(0L);
    }
}

package app.loading;

/**
 * 显示页面加载状态界面的组件
 * <p/>
 * Pages (LoadablePageActivity, BasicLoadingFragment) and LoadablePageLayout implement the four
 * abstract steps; the other names the callers use hand on to them.
 */
public interface LoadingView {

    /**
     * 开始加载
     * @param loadingTips 加载提示，其类型决定加载UI的样式
     */
    void showStartLoading(LoadingTips loadingTips);

    /**
     * 加载进行中的提示
     * @param charSequence 提示内容
     */
    void showLoadingText(CharSequence charSequence);

    /**
     * 加载进度
     * @param progress 进度百分比
     */
    void showLoadingProgress(int progress);

    /**
     * 结束加载
     * @param loadingUiType 要结束的加载UI的类型
     */
    void showFinishLoading(LoadingUiType loadingUiType);

    /**
     * 加载进行中
     * @param loadingUiType 不同的样式
     */
    default void showLoadingType(LoadingUiType loadingUiType) { showStartLoading(new LoadingTips(loadingUiType, null)); }

    default void showLoadingType(LoadingTips loadingTips) { showStartLoading(loadingTips); }

    /**
     * 加载进行中
     * @param loadingTips 加载提示
     */
    default void showLoadingState(LoadingTips loadingTips) { showStartLoading(loadingTips); }

    default void showTips(CharSequence charSequence) { showLoadingText(charSequence); }

    default void setTipsText(CharSequence charSequence) { showLoadingText(charSequence); }

    /**
     * LoadablePageLayout passes this int on as a progress value.
     */
    default void showTipsRes(int res) { showLoadingProgress(res); }

    default void setLoadingType(LoadingUiType loadingUiType) { showFinishLoading(loadingUiType); }

    default void hide(LoadingUiType loadingUiType) { showFinishLoading(loadingUiType); }

    default void hideLoading(LoadingUiType loadingUiType) { showFinishLoading(loadingUiType); }
}

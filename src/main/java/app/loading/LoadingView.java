package app.loading;

/**
 * 显示页面加载状态界面的组件
 */
public interface LoadingView {

    /**
     * 加载进行中
     * @param loadingUiType 不同的样式
     */
    void showLoadingType(LoadingUiType loadingUiType);

    /**
     * 加载进行中
     * @param loadingTips 加载提示
     */
    void showLoadingState(LoadingTips loadingTips);

    /**
     * 加载进行中的提示
     * @param charSequence 提示内容
     */
    void showTips(CharSequence charSequence);

    /**
     * LoadablePageLayout passes this int on as a progress value.
     */
    void showTipsRes(int res);
}

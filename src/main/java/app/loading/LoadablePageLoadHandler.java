package app.loading;

import android.view.View;
import android.widget.FrameLayout;

import app.log.Logger;
import app.remotedata.UiTask;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class LoadablePageLoadHandler {

    public long lastShowTime;
    public boolean loading;
    public final FrameLayout wrapperLayout;
    public LoadingUiType loadingUiType;

    public final PageLoader viewLoadingComponent;
    /**
     * The loader for the other (dialog) type; may be null.
     */
    public final PageLoader needLoadContentView;
    public final View contentView;

    /**
     * @param viewLoadingComponent 加载中指示器
     * @param contentView 需要加载内容的根布局View
     */
    public LoadablePageLoadHandler(PageLoader viewLoadingComponent, PageLoader pageLoader, View contentView){

        Intrinsics.checkNotNullParameter(viewLoadingComponent, "viewLoadingComponent");
        Intrinsics.checkNotNullParameter(contentView, "needLoadContentView");
        this.viewLoadingComponent = viewLoadingComponent;
        this.needLoadContentView = pageLoader;
        this.contentView = contentView;
        // The container uses the same context as the view being loaded.
        wrapperLayout = new FrameLayout(contentView.getContext());
        // The progress view waits hidden in the wrapper, where it covers the content once shown.
        if (viewLoadingComponent instanceof View) {
            ((View) viewLoadingComponent).setVisibility(View.GONE);
            wrapperLayout.addView((View) viewLoadingComponent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 显示开始加载页面的状态（在主线程调用）。The top progress type covers the content view; the
     * other type shows on its own loader, if there is one.
     */
    public final void showStartLoading(LoadingTips loadingTips){

        loading = true;
        loadingUiType = loadingTips.type;
        lastShowTime = System.currentTimeMillis();
        if (loadingTips.type == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
            ((View) viewLoadingComponent).setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            viewLoadingComponent.showProgress(loadingTips);
        } else if (needLoadContentView != null) {
            needLoadContentView.showProgress(loadingTips);
        }
    }

    /**
     * 显示结束加载页面的状态。
     *
     * @param loadingUIType 加载时显示的UI类型
     */
    public final void showFinishLoading(LoadingUiType loadingUIType){

        Logger.debug("LoadablePageLoadHandler", "showFinishLoading() called with: loadingUIType = [" + loadingUIType + "]");
        // The log line is written at once, but the UI change goes through
        // CommonUtils.runOnMainThread and may come later.
        CommonUtils.runOnMainThread(new UiTask(7, this, loadingUIType));
    }
}

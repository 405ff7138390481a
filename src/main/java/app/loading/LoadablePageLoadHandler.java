package app.loading;

import android.view.View;
import android.widget.FrameLayout;

import app.logging.Logger;
import app.remotedata.UiTask;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class LoadablePageLoadHandler {

    public long lastShowTime;
    public boolean loading;
    public final FrameLayout contentContainer;
    public LoadingUiType loadingUiType;

    public final PageLoader viewLoadingComponent;
    public final PageLoader pageLoader;
    public final View needLoadContentView;

    /**
     * @param viewLoadingComponent 加载中指示器
     * @param needLoadContentView 需要加载内容的根布局View
     */
    public LoadablePageLoadHandler(PageLoader viewLoadingComponent, PageLoader pageLoader, View needLoadContentView){

        Intrinsics.checkNotNullParameter(viewLoadingComponent, "viewLoadingComponent");
        Intrinsics.checkNotNullParameter(needLoadContentView, "needLoadContentView");
        this.viewLoadingComponent = viewLoadingComponent;
        this.pageLoader = pageLoader;
        this.needLoadContentView = needLoadContentView;
        // The container uses the same context as the view being loaded.
        contentContainer = new FrameLayout(needLoadContentView.getContext());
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

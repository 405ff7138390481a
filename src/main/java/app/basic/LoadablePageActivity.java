/*
 * Page base that wraps the content view in a loading layer. onCreate creates a top progress view
 * and a dialog through createLoadingView, hands them with the content view to a
 * LoadablePageLoadHandler, and puts the content inside the handler's wrapper layout in the
 * content's old place. The LoadingView methods forward to that handler, all but showFinishLoading
 * posted through CommonUtils.runOnUiThread. The handler exists only after onCreate, so these
 * methods need onCreate to have run. On destroy, setLoadingType runs for both UI types before the
 * base cleanup.
 */
package app.basic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.garvira.MultiTaskRunnable;

import app.util.CommonUtils;

import app.loading.LoadingView;
import app.loading.PageLoader;
import app.loading.LoadablePageLoadHandler;
import app.loading.LoadingUiType;
import app.loading.LoadingTips;
import app.loading.LoadFailedType;
import app.loading.LoadingDialog;
import app.loading.LoadingStateView;
import app.course.UiTask;
import app.garvira.DispatchTask;
import app.log.Logger;

public abstract class LoadablePageActivity extends BasicActivity implements LoadingView {

    /**
     * onCreate attaches the reload listener only when this view is non-null.
     */
    public PageLoader progressView;
    public PageLoader dialogView;
    public LoadablePageLoadHandler loadHandler;

    /**
     * 点击重新加载时回调
     */
    public void onReload() {
    }

    /**
     * 被加载容器包裹的内容视图
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 创建指定类型的加载视图，子类可覆盖
     */
    public PageLoader createLoadingView(LoadingUiType uiType) {
        // The dialog type gets a LoadingDialog; every other type, including the top progress type,
        // gets a LoadingStateView.
        if (uiType == LoadingUiType.DIALOG_TYPE) {
            return new LoadingDialog(this);
        } else {
            return new LoadingStateView(this);
        }
    }

    /**
     * 显示加载失败
     * <p/>
     * 请查看{@link LoadFailedType}
     *
     * @param uiType     加载UI的类型（当前固定使用顶部进度视图）
     * @param failedType 显示的失败类型
     */
    public final void showLoadFailed(LoadingUiType uiType, LoadFailedType failedType) {
        LoadingUiType shownType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        LoadablePageLoadHandler handler = loadHandler;
        Logger.d("LoadablePageLoadHandler", "showLoadFailed() called with: loadingUIType = [" + shownType + "], failedType = [" + failedType + "]");
        CommonUtils.runOnUiThread(new UiTask(handler, shownType, failedType, 4));
    }

    public final void hideLoading() {
        LoadablePageLoadHandler handler = loadHandler;
        CommonUtils.runOnUiThread(new MultiTaskRunnable(12, handler));
    }

    /**
     * 开始加载
     */
    @Override
    public final void showStartLoading(LoadingTips startLoadingParams) {
        // The handler is copied to a local, so the posted task uses the handler present at call
        // time.
        LoadablePageLoadHandler handler = loadHandler;
        Logger.d("LoadablePageLoadHandler", "showStartLoading() called with: startLoadingParams = [" + startLoadingParams + "]");
        CommonUtils.runOnUiThread(() -> handler.showStartLoading(startLoadingParams));
    }

    @Override
    public final void showLoadingText(CharSequence content) {
        LoadablePageLoadHandler handler = loadHandler;
        CommonUtils.runOnUiThread(new DispatchTask(12, handler, content));
    }

    @Override
    public final void showFinishLoading(LoadingUiType uiType) {
        // This call is not posted: it runs at once on the caller's thread, unlike the other
        // methods here.
        loadHandler.showFinishLoading(uiType);
    }

    @Override
    public final void showLoadingProgress(int loadingProgress) {
        LoadablePageLoadHandler handler = loadHandler;
        Logger.d("LoadablePageLoadHandler", "showLoadingProgressChanged() called with: loadingUIType = progressPercent = [" + loadingProgress + "]");
        // An ActionRunnable with kind 1, like any nonzero kind, takes its progress branch and
        // updates the top progress view or the handler's needLoadContentView.
        CommonUtils.runOnUiThread(new ActionRunnable(loadingProgress, 1, handler));
    }

    @Override
    public void cancelPendingTasks() {
        // Both loading types are reset before the base class cancels calls and scans listeners.
        setLoadingType(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
        setLoadingType(LoadingUiType.DIALOG_TYPE);

        super.cancelPendingTasks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogView = createLoadingView(LoadingUiType.DIALOG_TYPE);
        // Only the progress view is given a reload listener here.
        progressView = createLoadingView(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
        if (progressView != null) {
            progressView.setOnReloadListener(this::onReload);
        }

        // Without a content view (layout id 0 or less) the handler gets a detached stand-in, so
        // nothing is wrapped.
        View content = getContentView();
        loadHandler = new LoadablePageLoadHandler(progressView, dialogView, content != null ? content : new View(this));

        // 用加载容器占据内容视图原来的位置，再把内容视图放进容器
        LoadablePageLoadHandler handler = loadHandler;
        ViewParent parent = handler.contentView.getParent();
        if (parent == null) {
            ViewGroup.LayoutParams layoutParams = handler.contentView.getLayoutParams();
            if (layoutParams != null) {
                handler.wrapperLayout.setLayoutParams(layoutParams);
            }
            handler.wrapperLayout.addView(handler.contentView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (parent instanceof ViewGroup) {
            // Attached content, normally under mainLayout from BasicActivity, is swapped for the
            // wrapper; a parent that is not a ViewGroup leaves the content unwrapped.
            ViewGroup group = (ViewGroup) parent;
            ViewGroup.LayoutParams layoutParams = handler.contentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            int indexOfChild = group.indexOfChild(handler.contentView);
            if (indexOfChild > -1) {
                // The content must leave its old parent before it goes into the wrapper, or
                // addView throws. The wrapper takes the same slot: for example, content at index 1
                // is removed and the wrapper is inserted at index 1, so sibling order stays the
                // same.
                group.removeViewAt(indexOfChild);
                group.addView(handler.wrapperLayout, indexOfChild, layoutParams);
            } else {
                // If the content is not found among its parent's children, the wrapper is added at
                // the end.
                group.addView(handler.wrapperLayout, layoutParams);
            }
            handler.wrapperLayout.addView(handler.contentView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}

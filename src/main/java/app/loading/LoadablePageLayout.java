/*
 * FrameLayout that holds a loading indicator view and an optional content view, and switches
 * between them by showing one and hiding the other. Both constructors create the loader, add its
 * view as the first child, start with the content showing and route reload clicks to the
 * overridable onReload. Start, tips, progress and failure requests are each posted to the main
 * thread as a task object that carries this layout. setContentView swaps in the page content and
 * detaches it from any former parent first.
 */
package app.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.garvira.DispatchAction;
import app.codeview.StateView;
import app.tasks.SwitchTask;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public abstract class LoadablePageLayout extends FrameLayout implements LoadingView {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Loader whose view is loadingView; DelayedAction reads this field directly to push progress.
     */
    public final PageLoaderView loadingComponent;
    public View contentView;
    public final View loadingView;

    /**
     * The loader comes from the subclass's createLoadingComponent, which runs here during
     * construction, so an override must not depend on the subclass's own fields.
     */
    public LoadablePageLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        loadingComponent = createLoadingComponent(context2);
        loadingView = loadingComponent.getViewComponent();
        addView(loadingView);
        showContent();
        loadingComponent.setOnReloadListener(new ReloadListener() {

            @Override
            public final void onReload() { LoadablePageLayout.this.onReload(); }
        });
    }

    /**
     * This constructor uses a StateView directly instead of calling createLoadingComponent.
     */
    public LoadablePageLayout(Context context) {

        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        loadingComponent = new StateView(context2);
        loadingView = loadingComponent.getViewComponent();
        addView(loadingView);
        showContent();
        loadingComponent.setOnReloadListener(new ReloadListener() {

            @Override
            public final void onReload() { LoadablePageLayout.this.onReload(); }
        });
    }

    public abstract StateView createLoadingComponent(Context context);

    @Override
    public final void showLoadingType(LoadingUiType loadingUiType) { showLoadingState(new LoadingTips(loadingUiType, null)); }

    /**
     * Every start request ends in this post, and showStartLoading calls this method. That reverses
     * the LoadingView default, in which showLoadingState calls showStartLoading, so the pair does
     * not recurse.
     */
    @Override
    public final void showLoadingState(LoadingTips loadingTips) { CommonUtils.runOnMainThread(new DispatchAction(11, this, loadingTips)); }

    @Override
    public final void showStartLoading(LoadingTips loadingTips) { showLoadingState(loadingTips); }

    @Override
    public final void showLoadingText(CharSequence charSequence) { showTips(charSequence); }

    /**
     * Progress goes through showTipsRes to a kind-0 DelayedAction, which shows the loading view
     * and then sets the loader's progress on the main thread.
     */
    @Override
    public final void showLoadingProgress(int progress) { showTipsRes(progress); }

    /**
     * The loading view gives way to the content view, on the main thread.
     */
    @Override
    public final void showFinishLoading(LoadingUiType loadingUiType) { CommonUtils.runOnMainThread(this::showContent); }

    /**
     * No-op hook, called when the loader reports a reload click; subclasses override it to retry
     * the load.
     */
    public void onReload() {}

    public final void showProgressViewAtTop() { showLoadingType(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE); }

    @Override
    public final void showTips(CharSequence charSequence) { CommonUtils.runOnMainThread(new DispatchAction(12, this, charSequence)); }

    @Override
    public final void showTipsRes(int i) { CommonUtils.runOnMainThread(new DelayedAction(i, 0, this)); }

    /**
     * With no content view set yet, only the loading view is hidden. Visibility 0 is visible and 8
     * is gone.
     */
    public final void showContent() {

        View view = contentView;
        if (view != null) view.setVisibility(0);
        loadingView.setVisibility(8);
    }

    public final void showLoadFailed(LoadFailedType loadFailedType) { CommonUtils.runOnMainThread(new SwitchTask(10, this, loadFailedType)); }

    public final void showLoadingView() {

        loadingView.setVisibility(0);
        View view = contentView;
        if (view != null) view.setVisibility(8);
    }

    public final void showLoading() { showLoadingState(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, null)); }

    /**
     * Does nothing if view is already the content view. A View can have only one parent, so the
     * new view is first removed from its old ViewGroup and then added here after the loading view.
     * Its own visibility is not changed.
     */
    public final void setContentView(View view) {

        Intrinsics.checkNotNullParameter(view, "contentView");
        if (Intrinsics.areEqual(contentView, view)) return;
        View view2 = contentView;
        if (view2 != null) removeView(view2);
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = null;
        if ((parent instanceof ViewGroup)) viewGroup = (ViewGroup) parent;
        if (viewGroup != null) viewGroup.removeView(view);

        contentView = view;
        addView(view);
    }
}

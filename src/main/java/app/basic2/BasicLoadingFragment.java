/*
 * Shows loading, progress and failure states for a fragment, either through a dialog-type loader
 * or through a full-size state view stacked over the fragment's content. onCreate builds both
 * loaders through createLoadingUi plus one FrameLayout container; onCreateView takes the
 * subclass's view from createContentView and wrapView, puts the wrapped view into that container,
 * replays a start request that arrived before the view existed, then calls onContentReady. The
 * show methods run their bodies through CommonUtils.runOnMainThread and route by loadingType,
 * which showStartLoading sets and showFinishLoading and showLoadFailed clear. Top-progress states
 * swap visibility between the state view and the wrapped content.
 */
package app.basic2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import app.basic.BasicActivity;
import app.basic.LoadablePageActivity;
import app.loading.LoadFailedType;
import app.loading.LoadingDialog;
import app.loading.LoadingStateView;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.loading.LoadingView;
import app.loading.PageLoader;
import app.log.Logger;
import app.util.CommonUtils;

/**
 * 支持StateView
 */
public abstract class BasicLoadingFragment extends BasicFragment implements LoadingView {
    private static final String TAG = "BasicLoadingFragment";

    public static final int DEFAULT_VALUE = 0;

    /**
     * Built in onCreate for DIALOG_TYPE; every non-top type goes here, or to a
     * LoadablePageActivity host when this is null.
     */
    public PageLoader dialogLoadingView;

    /**
     * 在onCreate()中创建, 显示时通过attachProgressView()添加到container中.
     */
    public PageLoader progressLoadingView;

    /**
     * Null until onCreateView runs, which is how showStartLoading tells that the view is not
     * ready; after wrapping it is the container when the content had no parent, otherwise the
     * original view.
     */
    @Nullable
    public View contentView;
    /**
     * The view that is set GONE while the state view covers the container and VISIBLE again when
     * loading finishes.
     */
    @Nullable
    public View wrappedView;
    /**
     * Created once per fragment instance in onCreate and reused each time the view is recreated.
     */
    @Nullable
    public FrameLayout container;
    /**
     * Type of the loading in progress, or null when none; text and progress updates are routed by
     * it.
     */
    @Nullable
    public LoadingUiType loadingType;
    /**
     * Wall-clock milliseconds when the last start was shown; elapsed time is passed to
     * setTotalSize.
     */
    public long loadStartTime;

    /**
     * Set when a top-progress start arrives before the view exists; onCreateView replays
     * pendingStartParams and clears it, and showFinishLoading clears it so a finished load is not
     * replayed.
     */
    public boolean pendingStart;
    @Nullable
    public LoadingTips pendingStartParams;

    @Override
    @UiThread
    public final void showStartLoading(@NonNull LoadingTips startLoadingMessage) {
        Logger.debug(TAG, "showStartLoading() called with: startLoadingParams = [" + startLoadingMessage + "]" + ", createdView = [" + contentView + "]");
        CommonUtils.runOnMainThread(() -> {
            // Only the top state view needs the fragment's view; any other type can be shown
            // before onCreateView.
            if (startLoadingMessage.type == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                if (contentView == null) {
                    // View还未创建, 等onCreateView()时再显示
                    pendingStart = true;
                    pendingStartParams = startLoadingMessage;
                } else {
                    // The state view must be a View to be added into the container; otherwise the
                    // top start shows nothing.
                    if (progressLoadingView instanceof View) {
                        attachProgressView();
                        ((View) progressLoadingView).setVisibility(View.VISIBLE);
                        wrappedView.setVisibility(View.GONE);
                        progressLoadingView.showProgress(startLoadingMessage);
                    }
                }
            } else {
                // Non-top types use the dialog loader; without one the request goes to the host
                // when it is a valid LoadablePageActivity, and otherwise is dropped.
                if (dialogLoadingView != null) {
                    dialogLoadingView.showProgress(startLoadingMessage);
                } else {
                    // Loading for activity
                    FragmentActivity activity = getActivity();
                    if (activity instanceof LoadablePageActivity) {
                        LoadablePageActivity loadableActivity = (LoadablePageActivity) activity;
                        if (loadableActivity.isValid()) {
                            loadableActivity.showStartLoading(startLoadingMessage);
                        }
                    }
                }
            }

            // Set even when the start was deferred; the replay from onCreateView sets the same
            // type again and restarts the timer.
            this.loadingType = startLoadingMessage.type;
            this.loadStartTime = System.currentTimeMillis();
        });
    }

    @Override
    @UiThread
    public final void showLoadingText(CharSequence message) {
        CommonUtils.runOnMainThread(() -> {
            // With no loading in progress loadingType is null and the text is dropped.
            if (loadingType == LoadingUiType.DIALOG_TYPE && dialogLoadingView != null) {
                dialogLoadingView.showLoadingText(message);
            } else if (loadingType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE && progressLoadingView != null) {
                progressLoadingView.showLoadingText(message);
            }
        });
    }

    @Override
    @UiThread
    public final void showLoadingProgress(int progressPercent) {
        Logger.debug(TAG, "showLoadingProgressChanged() called with: loadingUIType = " + "progressPercent = [" + progressPercent + "]");
        CommonUtils.runOnMainThread(() -> {
            // Any type other than top, including null after a load has ended, takes the else
            // branch; a late update of 50 then reaches dialogLoadingView.setProgress(50) or the
            // host activity.
            if (loadingType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                if (progressLoadingView != null) {
                    attachProgressView();
                    progressLoadingView.setProgress(progressPercent);
                    ((View) progressLoadingView).setVisibility(View.VISIBLE);
                    if (wrappedView != null) {
                        wrappedView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Loading for activity
                FragmentActivity activity = getActivity();
                if (dialogLoadingView == null) {
                    if (activity instanceof LoadablePageActivity) {
                        LoadablePageActivity loadableActivity = (LoadablePageActivity) activity;
                        if (loadableActivity.isValid()) {
                            loadableActivity.showLoadingProgress(progressPercent);
                        }
                    }
                } else {
                    dialogLoadingView.setProgress(progressPercent);
                }
            }
        });
    }

    @UiThread
    public final void showLoadFailed(LoadingUiType loadingUIType, LoadFailedType failedType) {
        Logger.debug(TAG, "showLoadFailed() called with: loadingUIType = "
                + "[" + loadingUIType + "]"
                + ", failedType = [" + failedType + "]");
        CommonUtils.runOnMainThread(() -> {
            // A null type, which showFailed passes when nothing is loading, and any non-top type
            // fall through to the dialog loader.
            if (loadingUIType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE && progressLoadingView instanceof View) {
                attachProgressView();
                progressLoadingView.showLoadFailure(failedType);
                ((View) progressLoadingView).setVisibility(View.VISIBLE);
                if (wrappedView != null) {
                    wrappedView.setVisibility(View.GONE);
                }
            } else {
                dialogLoadingView.showLoadFailure(failedType);
            }

            // Clearing the type ends the load, so later text updates are dropped.
            this.loadingType = null;

        });
    }

    @UiThread
    public final void startProgressLoading() {
        // Starts top-progress loading with an empty message, through the same deferral as
        // showStartLoading.
        showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ""));
    }

    @NonNull
    public PageLoader createLoadingUi(LoadingUiType loadingUIType) {
        // With an activity, DIALOG_TYPE gives a LoadingDialog and the top type a LoadingStateView;
        // any other type, or no activity, falls through to a LoadingStateView on getContext().
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (loadingUIType == LoadingUiType.DIALOG_TYPE) {
                return new LoadingDialog(activity);
            } else if (loadingUIType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                return new LoadingStateView(activity);
            }
        }
        return new LoadingStateView(getContext());
    }

    @Override
    public final void showFinishLoading(@Nullable LoadingUiType loadingUIType) {
        Logger.debug(TAG, "showFinishLoading() called with: loadingUIType = [" + loadingUIType + "], createdView = [" + contentView + "]");
        CommonUtils.runOnMainThread(() -> {
            // Null means nothing is loading, so there is nothing to close and loadingType stays
            // null.
            if (loadingUIType == null) {
                // 没有正在进行的加载
            } else {
                if (loadingUIType == LoadingUiType.DIALOG_TYPE) {
                    if (dialogLoadingView != null) {
                        // Passes elapsed milliseconds: a load started at 1000 and finished at 3500
                        // reports 2500.
                        dialogLoadingView.setTotalSize(System.currentTimeMillis() - loadStartTime);
                    } else {
                        // Loading for activity
                        BasicActivity basicActivity;
                        // The host is looked up only while the fragment is added; otherwise a
                        // warning is logged and nothing is forwarded.
                        if (isAdded()) {
                            FragmentActivity activity = getActivity();
                            if (activity instanceof BasicActivity) {
                                basicActivity = (BasicActivity) activity;
                            } else {
                                basicActivity = null;
                            }
                        } else {
                            Logger.warn("BasicFragment", "getBasicActivity: the activity not an instance of BasicActivity");
                            basicActivity = null;
                        }
                        // Forwarded only when the host is both a BasicActivity and a
                        // LoadablePageActivity.
                        if (basicActivity instanceof LoadablePageActivity) {
                            LoadablePageActivity loadableActivity = (LoadablePageActivity) basicActivity;
                            loadableActivity.showFinishLoading(loadingUIType);
                        }
                    }
                } else {
                    // Before the view exists there is no state view or content to swap, so only
                    // the pending flag below is cleared.
                    if (progressLoadingView instanceof View && contentView != null) {
                        attachProgressView();
                        progressLoadingView.setTotalSize(System.currentTimeMillis() - loadStartTime);
                        ((View) progressLoadingView).setVisibility(View.GONE);
                        wrappedView.setVisibility(View.VISIBLE);
                    }

                    pendingStart = false;
                }

                this.loadingType = null;
            }
        });
    }

    @MainThread
    public void onLoadingInit(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called for the lifecycle log; its return value is not used, the subclass view comes from
        // createContentView.
        super.onCreateView(inflater, container, savedInstanceState);

        contentView = createContentView(inflater, container, savedInstanceState);
        wrappedView = wrapView(contentView);

        // 用this.container包裹内容View, 以便在其上方显示加载View
        if (contentView != null && wrappedView != null) {
            // Captured before any view is moved so the container can take the wrapped view's place
            // with the same layout params.
            ViewGroup.LayoutParams layoutParams = wrappedView.getLayoutParams();
            ViewParent parent = wrappedView.getParent();
            // container outlives the view; drop what an earlier view left in or around it
            this.container.removeAllViews();
            ViewParent oldContainerParent = this.container.getParent();
            if (oldContainerParent instanceof ViewGroup) {
                ((ViewGroup) oldContainerParent).removeView(this.container);
            }
            // Content without a parent: the container takes over its layout params and becomes the
            // view returned to the fragment manager.
            if (parent == null) {// not attach
                if (layoutParams != null) {
                    this.container.setLayoutParams(layoutParams);
                }
                this.container.addView(wrappedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                this.contentView = this.container;
            } else if (parent instanceof ViewGroup) {
                ViewGroup originParent = ((ViewGroup) parent);
                originParent.removeView(wrappedView);
                originParent.addView(this.container, layoutParams);

                this.container.addView(wrappedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // contentView is now set, so replaying the deferred start reaches the top state view
        // instead of being deferred again.
        if (pendingStart
                && pendingStartParams != null) {
            showStartLoading(pendingStartParams);
            pendingStart = false;
        }

        onContentReady();

        // Either the container or the original content view, depending on which wrapping branch
        // ran; null when createContentView returned null.
        return contentView;
    }

    /**
     * Identity by default; an override may return a view around the content, and the returned view
     * is what gets hidden and shown.
     */
    public View wrapView(View originView) {
        return originView;
    }

    /**
     * 创建内容View, 子类覆盖
     */
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default returns null, which skips wrapping and leaves the fragment without a view.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both loaders and the container are created before onLoadingInit, so that hook can use
        // them.
        dialogLoadingView = createLoadingUi(LoadingUiType.DIALOG_TYPE);
        progressLoadingView = createLoadingUi(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
        if (progressLoadingView != null) {
            // A reload requested from the state view calls doReload, which subclasses override.
            progressLoadingView.setOnReloadListener(this::doReload);
        }
        // Lives as long as the fragment, not the view, which is why onCreateView first empties it
        // and detaches it from any older parent.
        container = new FrameLayout(requireContext());

        onLoadingInit(savedInstanceState);
    }

    /**
     * 在onCreateView()末尾调用
     */
    @MainThread
    public void onContentReady() {
    }

    public void doReload() {
        Logger.debug(TAG, "doReload() called");
    }

    /**
     * Closes whatever load is current; with loadingType null this does nothing.
     */
    public final void refreshLoading() {
        CommonUtils.runOnMainThread(() -> {
            showFinishLoading(loadingType);
        });
    }

    /**
     * 加载失败
     */
    public final void showFailed(LoadFailedType failedType) {
        // Reports failure against the current loading type, which may be null when nothing is
        // loading.
        CommonUtils.runOnMainThread(() -> {
            showLoadFailed(this.loadingType, failedType);
        });
    }

    public final void attachProgressView() {
        // Adds the state view only once; onCreateView's removeAllViews detaches it, so it is
        // re-added here lazily, after the wrapped view, making it the topmost child of the
        // FrameLayout.
        int indexOfChild = this.container.indexOfChild((View) progressLoadingView);
        if (indexOfChild == -1) {// not attach
            this.container.addView((View) progressLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both loaders receive the time elapsed since the last start, whether or not a load is
        // still running.
        progressLoadingView.setTotalSize(System.currentTimeMillis() - loadStartTime);
        dialogLoadingView.setTotalSize(System.currentTimeMillis() - loadStartTime);
    }

}

/*
 * Dialog that shows a LoadingStateView as a PageLoader and forwards progress, tips, failure and
 * reload-listener calls to that view. The view is built in the constructor, so calls made before
 * show() still reach it. onCreate installs the view as content and sets the width. showProgress
 * opens the dialog and hideAllViews closes it.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.config.Dimens;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NotImplementedError;

public final class LoadingDialog extends Dialog implements PageLoader {

    public LoadingStateView loadingComponent;

    public LoadingDialog(Context context) {

        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        loadingComponent = new LoadingStateView(context, 0);
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(loadingComponent);
        Window window = getWindow();
        // The width is nine tenths of the screen, with the integer division done first: 1085 px
        // gives 108 * 9 = 972.
        if (window != null) window.getAttributes().width = (Dimens.getScreenWidth() / 10) * 9;
    }

    @Override
    public final void setOnReloadListener(ReloadListener reloadListener) {

        LoadingStateView loadingStateView = loadingComponent;
        Intrinsics.checkNotNull(loadingStateView);
        loadingStateView.setOnReloadListener(reloadListener);
    }

    @Override
    public final void showProgress(LoadingTips loadingTips) {

        // While the dialog is showing, new tips are ignored, so the first call's tips stay on
        // screen until it is dismissed.
        if (isShowing()) return;
        LoadingStateView loadingStateView = loadingComponent;
        Intrinsics.checkNotNull(loadingStateView);
        loadingStateView.showProgress(loadingTips);
        show();
    }

    @Override
    public final void showLoadFailure(LoadFailedType type) {

        Intrinsics.checkNotNullParameter(type, "loadFailedType");
        LoadingStateView loadingStateView = loadingComponent;
        Intrinsics.checkNotNull(loadingStateView);
        loadingStateView.showLoadFailure(type);
    }

    @Override
    public final void showTips(CharSequence charSequence) {

        Intrinsics.checkNotNullParameter(charSequence, "loadTips");
        loadingComponent.showTips(charSequence);
    }

    @Override
    public final void setProgress(int i) {

        LoadingStateView loadingStateView = loadingComponent;
        Intrinsics.checkNotNull(loadingStateView);
        loadingStateView.setProgress(i);
    }

    @Override
    public final void hideAllViews(long j) {

        // The delay argument is not used: a showing dialog is dismissed at once, and a hidden one
        // is left alone.
        if(isShowing()) {

            LoadingStateView loadingStateView = loadingComponent;
            Intrinsics.checkNotNull(loadingStateView);
            dismiss();
        }
    }
}

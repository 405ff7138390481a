package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.config.Dimens;

/**
 * Shows the loading state in a dialog built around a LoadingStateView.
 */
public final class LoadingDialog extends Dialog implements PageLoader {

    public LoadingStateView loadingComponent;

    public LoadingDialog(Context context) {

        super(context);
        j1.a_2.q("context", context);
        loadingComponent = new LoadingStateView(context, 0);
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        Window window = getWindow();
        // Width is nine tenths of the screen, rounded down to tenths first: 1085 px gives 108 * 9
        // = 972.
        if (window != null) window.getAttributes().width = (Dimens.getScreenWidth() / 10) * 9;
    }

    @Override
    public final void setOnReloadListener(ReloadListener reloadListener) {

        LoadingStateView loadingStateView = loadingComponent;
        j1.a_2.o(loadingStateView);
        loadingStateView.setOnReloadListener(reloadListener);
    }

    @Override
    public final void showProgress(LoadingTips loadingTips) {

        // An already visible dialog keeps its current tips, and new ones are ignored.
        if (isShowing()) return;
        LoadingStateView loadingStateView = loadingComponent;
        j1.a_2.o(loadingStateView);
        loadingStateView.showProgress(loadingTips);
        show();
    }

    @Override
    public final void showLoadFailure(LoadFailedType type) {

        j1.a_2.q("loadFailedType", type);
        LoadingStateView loadingStateView = loadingComponent;
        j1.a_2.o(loadingStateView);
        loadingStateView.showLoadFailure(type);
    }

    @Override
    public final void showTips(CharSequence charSequence) {

        j1.a_2.q("loadTips", charSequence);
        loadingComponent.showTips(charSequence);
    }

    @Override
    public final void setProgress(int i) {

        LoadingStateView loadingStateView = loadingComponent;
        j1.a_2.o(loadingStateView);
        loadingStateView.setProgress(i);
    }

    @Override
    public final void hideAllViews(long j) {

        // Dismisses only while showing; otherwise nothing happens.
        if(isShowing()) {

            LoadingStateView loadingStateView = loadingComponent;
            j1.a_2.o(loadingStateView);
            dismiss();
        }
    }
}

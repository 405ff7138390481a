/*
 * Dialog that shows a StateView and passes every PageLoader call on to it, showing or dismissing
 * itself as the load state changes. showProgress opens the dialog if needed and makes it
 * cancelable only when the tips offer a retry. hideAllViews dismisses the dialog before handing
 * the delay to the view. The dismiss listener added in onCreate clears the view whenever the
 * dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.codeview.StateView;

import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.PageLoader;
import app.loading.ReloadListener;

public final class LoadingDialog extends BaseDialogBuilder<LoadingDialog> implements PageLoader {
    public StateView loadView;

    public LoadingDialog(Context context) {
        super(context);
        // Created in the constructor because createContentView returns this same instance.
        this.loadView = new StateView(context);
    }

    @Override
    public final void showLoadFailure(LoadFailedType loadFailedType) {
        this.loadView.showLoadFailure(loadFailedType);
    }

    @Override
    public final void showTips(CharSequence loadTips) {
        this.loadView.showTips(loadTips);
    }

    @Override
    public final void setProgress(int progress) {
        this.loadView.setProgress(progress);
    }

    @Override
    public final void hideAllViews(long delayDuration) {
        if (isShowing()) {
            dismiss();
        }

        this.loadView.hideAllViews(delayDuration);
    }

    @Override
    public final void showProgress(LoadingTips loadingTips) {
        if (!isShowing()) {
            show();
        }

        // Cancelable only when a retry is offered, so a plain progress state can't be backed out
        // of.
        setCancelable(loadingTips.showRetry);

        this.loadView.showProgress(loadingTips);
    }

    @Override
    public final void setOnReloadListener(ReloadListener reloadListener) {
        this.loadView.setOnReloadListener(reloadListener);
    }

    @Override
    public final View createContentView() {
        return this.loadView;
    }

    @Override
    public final int getContentPadding() {
        // Overrides the shared content padding from BaseDialogBuilder with 0.
        return 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setOnDismissListener(new DialogDismissListener(this));
    }
}

package app.compile;

import android.view.View;

import app.loading.LoadingUiType;
import app.loading.LoadingView;

/**
 * The "install in background" button of the download tip: hides the loading dialog while the
 * install goes on, with its notification.
 */
public final class RetryListener implements View.OnClickListener {
    public final LoadingView loadingView;

    public RetryListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View view) {
        if (loadingView != null) {
            loadingView.hide(LoadingUiType.DIALOG_TYPE);
        }
    }
}

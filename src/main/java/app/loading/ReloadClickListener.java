package app.loading;

import android.view.View;

import app.widget.DebouncedClickListener;

public final class ReloadClickListener extends DebouncedClickListener {

    public final LoadingStateView stateView;

    @Override
    public final void onDebouncedClick(View v) {

        j1.a_2.q("v", v);
        super.onDebouncedClick(v);
        // The listener is read at click time, so one set later still applies. With none set, the
        // click does nothing.
        ReloadListener listener = stateView.reloadListener;
        if (listener != null) {

            j1.a_2.o(listener);
            listener.onReload();
        }
    }

    public ReloadClickListener(LoadingStateView loadingStateView) {

        super(null);
        stateView = loadingStateView;
    }
}

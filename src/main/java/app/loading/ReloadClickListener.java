/*
 * Debounced click listener for a LoadingStateView's reload control that passes each accepted click
 * on to the view's reload listener.
 */
package app.loading;

import android.view.View;

import app.widget.DebouncedClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class ReloadClickListener extends DebouncedClickListener {

    public final LoadingStateView stateView;

    @Override
    public final void onDebouncedClick(View v) {

        Intrinsics.checkNotNullParameter(v, "v");
        super.onDebouncedClick(v);
        // The listener is read at click time, so one set after construction is used; if it is
        // null, the click does nothing.
        ReloadListener listener = stateView.reloadListener;
        if (listener != null) {

            Intrinsics.checkNotNull(listener);
            listener.onReload();
        }
    }

    public ReloadClickListener(LoadingStateView loadingStateView) {

        super(null);
        stateView = loadingStateView;
    }
}

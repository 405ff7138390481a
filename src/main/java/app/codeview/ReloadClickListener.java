/*
 * Turns a debounced tap on the failure panel into a reload request. It calls the reload listener
 * that StateView holds when the tap happens, or does nothing if that listener is unset.
 */
package app.codeview;

import android.view.View;

import app.loading.ReloadListener;
import app.widget.DebouncedClickListener;

public final class ReloadClickListener extends DebouncedClickListener {
        public final StateView stateView;

        public ReloadClickListener(StateView stateView) {
            super(null);
            this.stateView = stateView;
        }

        @Override
        public final void handleClick(View v) {
            super.handleClick(v);
            ReloadListener n = stateView.reloadListener;
            if (n != null) {
                n.onReload();
            }
        }
}

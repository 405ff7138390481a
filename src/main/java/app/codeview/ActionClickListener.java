/*
 * Forwards a debounced click on the state view's action button to the listener StateView holds at
 * the moment of the click. If none is set, nothing happens.
 */
package app.codeview;

import android.view.View;

import app.widget.DebouncedClickListener;

public final class ActionClickListener extends DebouncedClickListener {
    public final StateView stateView;

    public ActionClickListener(StateView stateView) {
        super(null);
        this.stateView = stateView;
    }

    @Override
    public final void handleClick(View v) {
        super.handleClick(v);
        View.OnClickListener o = stateView.clickListener;
        if (o != null) {
            o.onClick(v);
        }
    }
}

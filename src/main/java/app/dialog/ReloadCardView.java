/*
 * Debounced click listener that runs the base handling and then dismisses its ShareDialog; the
 * base is constructed with a null argument.
 */
package app.dialog;

import android.view.View;

import app.widget.DebouncedClickListener;

public final class ReloadCardView extends DebouncedClickListener {
    public final ShareDialog owner;

    @Override
    public final void onDebouncedClick(View v) {
        super.onDebouncedClick(v);

        this.owner.dismiss();
    }

    public ReloadCardView(ShareDialog shareDialog) {
        super(null);
        this.owner = shareDialog;
    }
}

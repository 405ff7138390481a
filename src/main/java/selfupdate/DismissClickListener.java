/*
 * A debounced click listener that dismisses its self-update dialog after the base click handling;
 * SelfUpdateDialog uses it for the background-download button.
 */
package selfupdate;

import android.view.View;

import app.widget.DebouncedClickListener;

public final class DismissClickListener extends DebouncedClickListener {
    public final SelfUpdateDialog dialog;

    public DismissClickListener(SelfUpdateDialog selfUpdateDialog) {
        super(null);
        dialog = selfUpdateDialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        dialog.dismiss();
    }
}

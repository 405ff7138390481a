package app.ui.view;

import android.view.View;

/** The debounced click listener under this name: see {@link app.widget.DebouncedClickListener}. */
public class ClickListener extends app.widget.DebouncedClickListener {

    public ClickListener() {
        super();
    }

    public ClickListener(View.OnClickListener delegate) {
        super(delegate);
    }

    public ClickListener(View.OnClickListener delegate, int intervalMs) {
        super(delegate, intervalMs);
    }
}

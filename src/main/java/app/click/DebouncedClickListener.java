package app.click;

import android.view.View;

/** The debounced click listener under this name: see {@link app.widget.DebouncedClickListener}. */
public class DebouncedClickListener extends app.widget.DebouncedClickListener {

    public DebouncedClickListener() {
        super();
    }

    public DebouncedClickListener(View.OnClickListener delegate) {
        super(delegate);
    }

    public DebouncedClickListener(View.OnClickListener delegate, int intervalMs) {
        super(delegate, intervalMs);
    }
}

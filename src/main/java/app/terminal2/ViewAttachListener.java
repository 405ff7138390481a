package app.terminal2;

import android.view.View;

import app.util.SystemServiceUtils;
import app.widget.DebouncedClickListener;

public final class ViewAttachListener extends DebouncedClickListener {

    public ViewAttachListener() {
        super(null);
    }

    @Override
    public final void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        // Shows the soft keyboard on a click that passes, after the base handling.
        SystemServiceUtils.showInputMethod(v);
    }
}

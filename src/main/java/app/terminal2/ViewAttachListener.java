package app.terminal2;

import android.view.View;

import app.util.SystemServiceUtils;
import ra.DebouncedClickListener;

public final class ViewAttachListener extends DebouncedClickListener {

    public ViewAttachListener() {
        super(null);
    }

    @Override
    public final void onAttach(View v) {
        super.onAttach(v);
        // Shows the soft keyboard once the view is attached, after the base handling.
        SystemServiceUtils.showInputMethod(v);
    }
}

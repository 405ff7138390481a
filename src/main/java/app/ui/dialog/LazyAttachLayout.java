/*
 * Frame layout that builds and adds its single child view on first attach to a window, or on an
 * earlier explicit addContentOnce call, and never again after.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.util.CommonUtils;

public abstract class LazyAttachLayout extends FrameLayout {
    public boolean contentAdded;

    public LazyAttachLayout(Context context) {
        super(context);
    }

    public abstract View createContentView();

    public final void addContentOnce() {
        CommonUtils.assertMainThread();
        if (this.contentAdded) {
            return;
        }
        // The flag is set before createContentView runs, so a nested call cannot add a second
        // child.
        this.contentAdded = true;
        addView(createContentView());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        addContentOnce();
    }
}

/*
 * Titled layout whose body is the owning BaseDialog's createContentView result, wrapped in a
 * FrameLayout built on the dialog's context.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.dialog.LazyAttachLayout;
import app.ui.dialog.TitledDialogLayout;

public final class ContentFrame extends TitledDialogLayout {
    public final BaseDialog dialog;

    public ContentFrame(BaseDialog baseDialog, Context context) {
        super(context);
        this.dialog = baseDialog;
    }

    @Override
    public final View createBody() {
        ViewGroup frameLayout = new FrameLayout(this.dialog.context);
        View createContentView = this.dialog.createContentView();
        // LazyAttachLayout content gets its content attached before insertion, and a null content
        // view leaves the wrapper frame empty.
        if (createContentView instanceof LazyAttachLayout) {
            ((LazyAttachLayout) createContentView).addContentOnce();
        }
        if (createContentView != null) {
            frameLayout.addView(createContentView);
        }
        return frameLayout;
    }
}

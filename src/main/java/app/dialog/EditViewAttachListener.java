/*
 * Gives the input dialog's edit field focus and opens the soft keyboard once the field is attached
 * to a window, since both need an attached view. Detaching does nothing.
 */
package app.dialog;

import android.view.View;

import app.util.SystemServiceUtils;

public final class EditViewAttachListener implements View.OnAttachStateChangeListener {
    public final InputDialogBuilder<?> owner;

    @Override
    public final void onViewDetachedFromWindow(View view) {

    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        this.owner.editView.requestFocus();

        SystemServiceUtils.showInputMethod(this.owner.editView);
    }

    public EditViewAttachListener(InputDialogBuilder<?> fileNameInputDialogBuilder) {
        this.owner = fileNameInputDialogBuilder;
    }
}

/*
 * A dialog builder whose content is a single cancelable ScrollableTextView. It is sized by the
 * shared dialog width and dialog padding.
 */
package app.dialog.text;

import android.content.Context;
import android.view.View;

import app.codeview.DialogDimens;
import app.config.Dimens;
import app.dialog.BaseDialogBuilder;

public final class TextDialog extends BaseDialogBuilder<TextDialog> {
    public final ScrollableTextView contentView;

    public TextDialog(Context context) {
        super(context);
        setCancelable(true);
        // Created once, so callers can fill the public contentView before the dialog is shown.
        // createContentView hands back this same instance on every call.
        this.contentView = new ScrollableTextView(getContext());
    }

    @Override // app.dialog.BaseDialogBuilder
    public final int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }

    @Override // app.dialog.BaseDialogBuilder
    public final int getContentPadding() {
        return Dimens.dialogPadding;
    }

    @Override // app.dialog.BaseDialogBuilder
    public final View createContentView() {
        return this.contentView;
    }
}

/*
 * ActionDialog base with a fixed 10 dp corner radius from Dimens.dp2px and a width from
 * DialogDimens.getDialogWidth. Subclasses can override only the width.
 */
package app.dialog;

import android.content.Context;

import app.codeview.DialogDimens;

import app.config.Dimens;

import dialog.ActionDialog;

public abstract class PaddedDialogBuilder<T extends PaddedDialogBuilder<T>> extends ActionDialog<T> {
    public PaddedDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public final int getCornerRadius() {
        int defaultFlag = DialogDimens.DEFAULT_FLAG;
        return Dimens.dp2px(10.0F);
    }

    @Override
    public int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }
}

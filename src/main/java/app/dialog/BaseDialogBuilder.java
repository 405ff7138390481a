/*
 * Base for BaseDialog-derived builders. It fixes the corner radius at 10 dp and takes padding and
 * width from the shared dimension settings. Subclasses may override padding and width, but not the
 * radius.
 */
package app.dialog;

import android.content.Context;

import app.codeview.DialogDimens;

import app.config.Dimens;

import dialog.BaseDialog;

public class BaseDialogBuilder<T extends BaseDialogBuilder<T>> extends BaseDialog<T> {
    public BaseDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public final int getCornerRadius() {
        int defaultFlag = DialogDimens.DEFAULT_FLAG;
        // Radius comes from Dimens.dp2px applied to 10 dp.
        return Dimens.dp2px(10.0F);
    }

    @Override
    public int getContentPadding() {
        return Dimens.contentPadding;
    }

    @Override
    public int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }
}

/*
 * ListDialog base that fixes the corner radius at 10 dp through Dimens.dp2px and takes its width
 * from DialogDimens.getDialogWidth. Subclasses may change the width but not the radius.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.codeview.DialogDimens;

import app.config.Dimens;

import dialog.BaseDialog;
import dialog.ListDialog;

public abstract class ItemViewBuilder<ITEM_VIEW extends View, D, T extends BaseDialog<T>> extends ListDialog<ITEM_VIEW, D, T> {
    public ItemViewBuilder(Context context) {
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

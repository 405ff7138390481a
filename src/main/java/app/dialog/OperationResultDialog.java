package app.dialog;

import android.content.Context;
import android.view.View;

import app.codeview.SuccessView;

/** The result of an operation: an icon and a message (set by the caller) over the confirm button. */
public final class OperationResultDialog extends CommonDialog<OperationResultDialog> {
    public final SuccessView contentView;

    public OperationResultDialog(Context context) {
        super(context);
        contentView = new SuccessView(context);
    }

    @Override
    public View createBody() {
        return contentView;
    }
}

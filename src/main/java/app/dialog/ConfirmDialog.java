package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eldatia.basic.view.BasicTextView;

import dialog.ButtonListener;

/**
 * A message above cancel and confirm buttons; the choice goes to the OnButtonClickListener,
 * which dismisses the dialog itself.
 */
public final class ConfirmDialog extends PaddedItemBuilder<ConfirmDialog> implements ButtonListener<ConfirmDialog> {

    public CharSequence message;
    public OnButtonClickListener onButtonClickListener;

    /** Told which button was tapped. */
    public interface OnButtonClickListener {
        void onCancel(ConfirmDialog dialog);

        void onConfirm(ConfirmDialog dialog);
    }

    /**
     * @param flags kept for the callers' form; the dialog has one look
     */
    public ConfirmDialog(Context context, int flags) {
        super(context);
        listener = this;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /** Set before show(): the body is built when the dialog is created. */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    public View createBody() {
        TextView textView = new BasicTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        return textView;
    }

    @Override
    public void onNegative(ConfirmDialog dialog) {
        if (onButtonClickListener != null) {
            onButtonClickListener.onCancel(dialog);
        }
    }

    @Override
    public void onPositive(ConfirmDialog dialog) {
        if (onButtonClickListener != null) {
            onButtonClickListener.onConfirm(dialog);
        }
    }
}

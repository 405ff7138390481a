/*
 * Shows a centered, padded message as the body of a one-button dialog. That button's confirm goes
 * to exitListener rather than to the inherited action listener. With no exit listener set, it only
 * closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.eldatia.basic.view.BasicTextView;

import app.config.Dimens;
import dialog.Callback;

/** Tells that the feedback was sent; its button goes to the exit listener (leave the screen). */
public final class FeedbackSuccessDialog extends CommonDialog<FeedbackSuccessDialog> {

    /** The dialog's views. */
    public static final class ViewBinding {
        public final BasicTextView messageView;

        ViewBinding(Context context) {
            messageView = new BasicTextView(context);
            messageView.setGravity(Gravity.CENTER);
            // The same 20 dp padding is used on all four sides of the message.
            int padding = Dimens.dp(20.0f);
            messageView.setPadding(padding, padding, padding, padding);
        }
    }

    public final ViewBinding viewBinding;
    public Callback exitListener;

    public FeedbackSuccessDialog(Context context) {
        super(context);
        // The binding holds the single message view that createBody hands back. Callers set its
        // text through viewBinding.messageView.
        viewBinding = new ViewBinding(context);
    }

    @Override
    public View createBody() {
        return viewBinding.messageView;
    }

    /**
     * This override replaces CommonDialog.confirm, so actionListener is never consulted for this
     * dialog.
     */
    @Override
    public void confirm() {
        if (exitListener != null) {
            exitListener.onConfirm(this);
        } else {
            dismiss();
        }
    }
}

/*
 * A confirm handler for a dialog that closes the dialog and then finishes the feedback activity it
 * was given.
 */
package app.feedback.view;

import com.prinovik.vide.feedback.FeedbackActivity;

import dialog.BaseDialog;
import dialog.Callback;

public final class FeedbackExitListener implements Callback {
    public final FeedbackActivity activity;

    public FeedbackExitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}

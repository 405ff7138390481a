package app.app.problem.judge;

import android.view.View;

import app.privacy.PrivacyDialog;
import dialog.ButtonListener;

/**
 * The privacy dialog's agree button: hands the dialog to its listener's onPositive (kind 1 is
 * the agree button, the only one it serves).
 */
public final class DialogClickListener implements View.OnClickListener {

    public final PrivacyDialog dialog;
    public final int kind;

    public DialogClickListener(PrivacyDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ButtonListener<PrivacyDialog> listener = dialog.contentListener;
        if (listener != null) {
            listener.onPositive(dialog);
        }
    }
}

/*
 * Dismiss listener that calls hideAll on its LoadingDialog's loadView every time the dialog is
 * dismissed, however the dismissal was triggered.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LoadingDialog owner;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        LoadingDialog loadingDialog = this.owner;
        loadingDialog.loadView.hideAll();
    }

    public DialogDismissListener(LoadingDialog loadingDialog) {
        this.owner = loadingDialog;
    }

}

/*
 * Bridges ButtonListener to ActionDialog's Callback: a negative press dismisses the dialog, while
 * a positive press goes to listener2.
 */
package dialog;

public final class CallbackAdapter implements ButtonListener {
    public final ActionDialog<?> actionDialog;

    @Override
    public final void onNegative(BaseDialog baseDialog) {
        ((ActionDialog) baseDialog).dismiss();
    }

    @Override
    public final void onPositive(BaseDialog baseDialog) {
        ActionDialog<?> actionDialog = this.actionDialog;
        ActionDialog actionDialog2 = (ActionDialog) baseDialog;
        // The callback is taken from the stored dialog but given the pressed one; when a callback
        // is set, dismissing is left to it.
        if (((ActionDialog) actionDialog).listener2 != null) {
            ((Callback) actionDialog.listener2).onConfirm(actionDialog2);
        } else {
            actionDialog2.dismiss();
        }
    }

    public CallbackAdapter(ActionDialog<?> actionDialog) {
        this.actionDialog = actionDialog;
    }
}

/*
 * Click handler shared by a ButtonDialog's two buttons: it matches the clicked view against the
 * stored negative and positive views and forwards the press to the dialog's listener.
 */
package dialog;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
    public final ButtonDialog owner;
    public final View negativeView;
    public final View positiveView;

    @Override
    public final void onClick(View view) {
        ButtonDialog buttonDialog = this.owner;

        // The listener is read at click time, so one set after the buttons were built still
        // applies; a null listener drops the click.
        ButtonListener buttonListener = buttonDialog.listener;
        if (buttonListener != null) {
            View view2 = this.negativeView;
            View view3 = this.positiveView;
            // areEqual is null-safe, so a button that was never created (null) can never match a
            // real clicked view.
            if (Intrinsics.areEqual(view, view2)) {
                buttonListener.onNegative(buttonDialog);
            } else if (Intrinsics.areEqual(view, view3)) {
                buttonListener.onPositive(buttonDialog);
            }
        }
    }

    public ButtonClickListener(ButtonDialog owner, View negativeView, View positiveView) {
        this.owner = owner;
        this.negativeView = negativeView;
        this.positiveView = positiveView;
    }
}

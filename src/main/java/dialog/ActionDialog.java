/*
 * Single-button confirm dialog: the negative button is suppressed and positive presses go through
 * CallbackAdapter to listener2, or dismiss when it is unset.
 */
package dialog;

import android.content.Context;
import android.view.View;

public abstract class ActionDialog<T extends ActionDialog<T>> extends ButtonDialog<T> {
    public Callback<T> listener2;

    @Override
    public final View createNegativeButton() {
        return null;
    }

    public ActionDialog(Context context) {
        super(context);

        super.listener = new CallbackAdapter(this);
    }
}

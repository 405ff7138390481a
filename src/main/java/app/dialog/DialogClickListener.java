package app.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog's button. Kind 1, the "I know" button of a result dialog: closes the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ((DialogFragment) owner).dismiss();
        }
    }
}

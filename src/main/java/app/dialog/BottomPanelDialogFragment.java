package app.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/** A dialog fragment whose panel spans the screen's width at its bottom (the share sheets). */
public abstract class BottomPanelDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

/*
 * A card dialog fragment whose gravity is fixed at Gravity.BOTTOM, so subclasses cannot change it.
 */
package app.dialog;

import android.view.Gravity;

public abstract class BottomDialogFragment extends BaseCardDialogFragment {
    @Override
    public final int getGravity() {
        return Gravity.BOTTOM;
    }
}

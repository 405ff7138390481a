package app.ui.dialog;

import android.view.View;

/**
 * Click callback stored on BottomButtonDialog through setBtnClickListener.
 */
public interface OnButtonClickListener {
    void onClick(View view);
}

package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window that wraps its content and opens below an anchor view.
 */
public class BasicPopupWindow extends PopupWindow {

    private OnDismissListener dismissListener;

    public BasicPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContent(View content) {
        setContentView(content);
    }

    public OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        setOnDismissListener(listener);
    }

    public void showBelow(View anchor, int xOffset, int yOffset) {
        // A content view still attached to an earlier popup is taken off it first.
        View content = getContentView();
        if (content != null && content.getParent() instanceof ViewGroup && !isShowing()) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        showAsDropDown(anchor, xOffset, yOffset);
    }
}

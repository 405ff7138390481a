package filepick;

import android.widget.PopupWindow;

import app.log.Logger;

/**
 * Notes the closing of the file picker's search popup.
 */
public final class SearchPopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        Logger.debug("LocalCodeFilePickActivity", "search popup dismissed");
    }
}

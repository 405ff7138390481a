package app.launch;

import app.imageselect.ImageDirPopupWindow;

/**
 * An action posted for later. Kind 11: a folder chosen in the image picker's folder popup is
 * handed to the popup's callback.
 */
public final class PendingAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PendingAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 11) {
            ImageDirPopupWindow.DirAdapter adapter = (ImageDirPopupWindow.DirAdapter) target;
            ImageDirPopupWindow.Callback callback = adapter.getPopupWindow().listener;
            if (callback != null) {
                callback.onDirSelected((ImageDirPopupWindow.ImageDir) argument);
            }
        }
    }
}

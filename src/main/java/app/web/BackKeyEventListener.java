package app.web;

import android.view.KeyEvent;

/**
 * Told of a back-key press on a BasicWebView.
 */
public interface BackKeyEventListener {
    void onBackKeyEvent(KeyEvent keyEvent);
}

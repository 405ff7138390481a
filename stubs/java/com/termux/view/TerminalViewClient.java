/*
 * Stand-in for the terminal library's TerminalViewClient (the library is not served): what a
 * terminal view asks of and tells its owner, in the form the app's AppTerminalViewClient gives.
 */
package com.termux.view;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.termux.terminal.TerminalSession;

public interface TerminalViewClient {
    /**
     * A pinch changed the scale; the returned scale is kept for the next step.
     */
    float onScale(float scale);

    void onSingleTapUp();

    void onLongPress(MotionEvent event);

    void onKeyDown(KeyEvent event, TerminalSession session);

    void onKeyUp(KeyEvent event);

    void onEmulatorSet(TerminalSession session);

    void logInfo(String message);
}

package app.terminal;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.log.Logger;
import app.util.SystemServiceUtils;
import com.termux.terminal.TerminalSession;
import com.termux.view.TerminalView;
import com.termux.view.TerminalViewClient;
import kotlin.jvm.internal.Intrinsics;

/**
 * Most callbacks here are empty or only check their arguments; only scaling, logging and g act.
 */
public final class AppTerminalViewClient implements TerminalViewClient {

    /**
     * Must be set by the owner; while it is null, scaling and focus requests do nothing.
     */
    public TerminalView view;

    /**
     * Adjusts the font size to the given scale factor.
     *
     * @param scale The scale factor applied.
     * @return The scale factor, unchanged.
     */
    @Override
    public final float onScale(float scale) {
        // Without a view the scale is returned unchanged and the theme size is left alone.
        TerminalView editView = view;
        if (editView == null) return scale;

        // The new size is stored in TerminalTheme, so terminal views built later start at the
        // zoomed size.
        int fontSize = FontSizes.calculateNewFontSize(TerminalTheme.fontSize, scale);
        editView.setTextSize(fontSize);
        TerminalTheme.fontSize = fontSize;
        return scale;
    }

    public final void b() {
    }

    @Override
    public final void onKeyUp(KeyEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
    }

    /**
     * Called on a long press on the terminal.
     *
     * @param event The motion event of the long press.
     */
    @Override
    public final void onLongPress(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    public final void d() {
    }

    public final void f() {
    }

    public final void h() {
    }

    public final void i() {
    }

    public final void j() {
    }

    /**
     * Log a debug message.
     *
     * @param message The message to log.
     */
    @Override
    public final void logInfo(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Logger.d("TerminalView", message);
    }

    public final void k() {
    }

    public final void l() {
    }

    @Override
    public final void onKeyDown(KeyEvent event, TerminalSession session) {
        Intrinsics.checkNotNullParameter(event, "e");
        Intrinsics.checkNotNullParameter(session, "session");
    }

    @Override
    public final void onEmulatorSet(TerminalSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
    }

    public final void o() {
    }

    /**
     * Makes the terminal view focusable and shows the soft keyboard.
     */
    @Override
    public final void onSingleTapUp() {
        View editView = view;
        if (editView == null) return;

        // The view is made focusable and clickable before the input method is shown, so the
        // keyboard has a focusable target.
        editView.setFocusable(true);
        editView.setClickable(true);
        editView.setFocusableInTouchMode(true);
        SystemServiceUtils.showInputMethod(editView);
    }
}

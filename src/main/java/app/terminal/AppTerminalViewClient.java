package app.terminal;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.log.Logger;
import app.util.SystemServiceUtils;
import com.termux.terminal.TerminalSession;
import kotlin.jvm.internal.Intrinsics;

/**
 * Most callbacks here are empty or only check their arguments; only scaling, logging and g act.
 */
public final class AppTerminalViewClient implements da.f_2 {

    /**
     * Must be set by the owner; while it is null, scaling and focus requests do nothing.
     */
    public da.e_2 view;

    /**
     * Adjusts the font size to the given scale factor.
     *
     * @param scale The scale factor applied.
     * @return The scale factor, unchanged.
     */
    @Override
    public final float a(float scale) {
        // Without a view the scale is returned unchanged and the theme size is left alone.
        da.e_2 editView = view;
        if (editView == null) return scale;

        // The new size is stored in TerminalTheme, so terminal views built later start at the
        // zoomed size.
        int fontSize = FontSizes.calculateNewFontSize(TerminalTheme.fontSize, scale);
        editView.setTextSize(fontSize);
        TerminalTheme.fontSize = fontSize;
        return scale;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(KeyEvent e) {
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

    @Override
    public final void d() {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void j() {
    }

    /**
     * Log a debug message.
     *
     * @param message The message to log.
     */
    @Override
    public final void e(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Logger.d("TerminalView", message);
    }

    @Override
    public final void k() {
    }

    @Override
    public final void l() {
    }

    @Override
    public final void n(KeyEvent event, TerminalSession session) {
        Intrinsics.checkNotNullParameter(event, "e");
        Intrinsics.checkNotNullParameter(session, "session");
    }

    @Override
    public final void m(TerminalSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
    }

    @Override
    public final void o() {
    }

    /**
     * Makes the terminal view focusable and shows the soft keyboard.
     */
    @Override
    public final void g() {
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

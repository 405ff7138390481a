/*
 * Maps touch gestures on a JavaConsoleView to actions. A pinch resizes the text through the shared
 * TerminalTheme.fontSize. Drags and flings scroll vertically between 0 and contentHeight minus the
 * view height. A tap opens the soft keyboard only while the console has not stopped.
 */
package app.terminal2;

import android.util.TypedValue;
import android.view.MotionEvent;

import app.log.Logger;
import app.terminal.FontSizes;
import app.terminal.TerminalTheme;
import app.util.SystemServiceUtils;
import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.termux.view.GestureAndScaleRecognizer;

public final class ConsoleGestureListener implements GestureAndScaleRecognizer.Listener {

    public final JavaConsoleView view;

    public ConsoleGestureListener(JavaConsoleView view) {
        this.view = view;
    }

    @Override
    public final void onScale(float factor) {
        // The new size is computed from the shared fontSize, not from the view, so storing it back
        // at the end lets the next scale step build on it.
        int size = FontSizes.calculateNewFontSize(TerminalTheme.fontSize, factor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        TerminalTheme.fontSize = size;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onScaleEnd() {

    }

    @Override
    public final void onScroll(MotionEvent e1, float distanceY) {

        int minScrollY = 0;
        // contentHeight is filled from the text layout by TaskRunnable kind 0; a stale value gives
        // a stale limit here.
        int maxScrollY = view.contentHeight - view.getHeight();

        //视图移动后的新位置Y
        float scrollY = Math.max(minScrollY - view.getScrollY(), Math.min(distanceY, maxScrollY - view.getScrollY()));
        // The delta is clamped so the view lands within range. At scrollY 100 with a max of 600, a
        // distanceY of 550 becomes min(550, 500) = 500 and then max(-100, 500) = 500, ending at
        // 600. A zero delta means the view is already at the edge.
        if (scrollY != 0) {
            view.scrollBy(0, (int) scrollY);
        }
    }

    @Override
    public final void stopFling() {
        // Only a running fling is aborted; a finished scroller is left alone.
        if (!view.scroller.isFinished()) {
            view.scroller.abortAnimation();
        }
    }

    @Override
    public final void onFling2(MotionEvent e2, float velocityX, float velocityY) {
        float VELOCITY_REDUCE_RATE = 1f;

        int minScrollY = 0;
        int maxScrollY = view.contentHeight - view.getHeight();

        Logger.debug("JavaConsoleView", "onFling() called with: velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");
        // The velocity is negated so a downward swipe lowers scrollY. X stays fixed at 0, and a
        // rate of 1 leaves the speed unchanged.
        view.scroller.fling(
                0,
                view.getScrollY(),
                0,
                -(int) (VELOCITY_REDUCE_RATE * velocityY),
                0,
                0,
                minScrollY, maxScrollY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // The tap counts as handled only while the console runs; once it has stopped, false is
        // returned and no keyboard is shown.
        if (!view.stopped.get()) {
            //显示软键盘
            SystemServiceUtils.showInputMethod(view);
        } else {
            return false;
        }
        return true;
    }
}

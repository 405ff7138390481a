/*
 * Stops a JavaConsoleView: it marks the view stopped, writes a single -1 byte to its input sink if
 * one is set, then makes the view non-interactive and hides the keyboard.
 */
package app.terminal2;

import app.util.SystemServiceUtils;
import app.log.Logger;
import com.pelvimex.vide_terminal.java.JavaConsoleView;

public final class ConsoleStopRunnable implements Runnable {
    public final JavaConsoleView view;

    public ConsoleStopRunnable(JavaConsoleView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        boolean stoped = view.stopped.get();
        Logger.debug("JavaConsoleView", "stop() called, stoped = [" + stoped + "]");
        // A second run finds stopped already true and returns, so repeated stops write nothing
        // more.
        if (stoped) {
            return;
        }
        //走到这里，终于改变了 stopped 的值
        view.stopped.set(true);
        //向输入端写入 -1
        byte[] bytes = {-1};
        JavaConsoleView.InputSink inputSink = view.inputSink;
        if (inputSink != null) {
            inputSink.write(bytes);
        }
        view.setKeyListener(null);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setClickable(false);
        //隐藏输入法键盘
        SystemServiceUtils.hideInputMethod(view);
    }
}

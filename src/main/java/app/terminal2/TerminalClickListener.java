/*
 * Click handler that focuses a JavaTerminalView, logs the click and opens the soft keyboard for
 * the terminal, whichever view was clicked.
 */
package app.terminal2;

import android.view.View;

import app.log.Logger;
import app.util.SystemServiceUtils;
import com.pelvimex.vide_terminal.java.JavaTerminalView;

public final class TerminalClickListener implements View.OnClickListener {
    public final JavaTerminalView terminal;

    public TerminalClickListener(JavaTerminalView view) {
        terminal = view;
    }


    @Override
    public final void onClick(View v) {
        terminal.requestFocus();
        Logger.debug("TerminalView", "onClick() called with: v = [" + v + "]");
        SystemServiceUtils.showInputMethod(terminal);
    }
}

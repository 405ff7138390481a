/*
 * Terminal session that carries an optional TerminalView and always gets a new
 * AppTerminalSessionClient, which redraws and recolors that view. cwd, args and env are
 * null-checked inside the super call's arguments, because nothing can run before super.
 */
package app.terminal;

import com.termux.terminal.TerminalSession;
import com.termux.view.TerminalView;
import kotlin.jvm.internal.Intrinsics;

public class ViewTerminalSession extends TerminalSession {

    public TerminalView view;

    public ViewTerminalSession(String shellPath, String cwd, String[] args, String[] env) {
        super(shellPath, checkParameter("cwd", cwd), checkParameter("args", args), checkParameter("env", env), 2000, new AppTerminalSessionClient());
    }

    private static <T> T checkParameter(String name, T data) {
        Intrinsics.checkNotNullParameter(data, name);
        return data;
    }

}

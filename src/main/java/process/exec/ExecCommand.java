/*
 * Passes an executable's absolute path, with cwd, arguments and environment unchanged, to
 * ViewTerminalSession's constructor.
 */
package process.exec;

import java.io.File;

import app.terminal.ViewTerminalSession;

public final class ExecCommand extends ViewTerminalSession {
   public ExecCommand(File execFile, String cwd, String[] args, String[] env) {
      super(execFile.getAbsolutePath(), cwd, args, env);
   }
}

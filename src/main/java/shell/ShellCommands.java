package shell;

import java.util.ArrayList;
import java.util.List;

/**
 * The command line that runs a program of a language environment: the program with its
 * arguments (the first argument is the program itself). With viaShell the line is run by sh, so a
 * program that is a script of the environment runs whatever its file mode.
 */
public final class ShellCommands {
    private ShellCommands() {
    }

    public static ArrayList<String> build(String binary, String runtimeDir, List<String> args, boolean viaShell) {
        ArrayList<String> command = new ArrayList<>();
        if (viaShell) {
            command.add("sh");
        }
        command.addAll(args);
        return command;
    }
}

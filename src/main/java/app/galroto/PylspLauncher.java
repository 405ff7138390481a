/*
 * Starts and stops a Python language-server process for a Python project and gives its streams to
 * the LspDocument base. launch runs the interpreter binary with the LSP main file and -v in the
 * project directory, using the interpreter's environment. It keeps the process in a volatile
 * field, starts a thread running a UiTask of kind 1, and wraps stdout, stderr and stdin in
 * Streams. stop reads that same field and destroys the process only while it is still running.
 */
package app.galroto;

import app.garvira.LspDocument;
import app.garvira.UiTask;
import app.project.BaseProject;
import app.project.PythonCodeProject;

import kotlin.collections.ArraysKt;

import python.interpreter.PythonInterpreter;

import shell.ShellCommands;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressWarnings("all")
final public class PylspLauncher extends LspDocument {
    public volatile Process pylspProcess;

    @Override
    public final LspDocument.Streams launch(BaseProject project) {
        try {
            PythonInterpreter interpreter = PythonInterpreter.instance;
            // A project that is not a PythonCodeProject throws ClassCastException here, and the
            // catch below rethrows it unchanged.
            PythonCodeProject codeProject = (PythonCodeProject) project;
            Process process;
            if (interpreter.isInstalled()) {
                File cacheDir = codeProject.lspCacheDir;
                String pythonBinary = PythonInterpreter.Companion.getPythonInterpreterFile().getAbsolutePath();
                String runtimeDir = PythonInterpreter.Companion.getPythonInterpreterDir().getAbsolutePath();
                String[] args = new String[3];
                args[0] = pythonBinary;
                args[1] = interpreter.getLspMainFile().getAbsolutePath();
                args[2] = "-v";
                ArrayList command = ShellCommands.build(pythonBinary, runtimeDir, ArraysKt.toList(args), true);
                ProcessBuilder builder = new ProcessBuilder(command).directory(codeProject.projectDir);
                builder.environment().putAll(interpreter.buildEnvironment(cacheDir.getAbsolutePath()));
                process = builder.start();
            } else {
                // With no interpreter installed, no process starts, the field becomes null, and
                // launch returns null instead of streams.
                process = null;
            }

            // The field is assigned before the UiTask thread is started.
            this.pylspProcess = process;
            (new Thread(new UiTask(1, this))).start();
            LspDocument.Streams streams;
            if (process != null) {
                InputStream inputStream = process.getInputStream();
                InputStream errorStream = process.getErrorStream();
                OutputStream outputStream = process.getOutputStream();
                streams = new LspDocument.Streams(inputStream, errorStream, outputStream);
            } else {
                streams = null;
            }
            return streams;
        } catch (Throwable thrown) {
            // Any failure, including an IOException from start(), leaves launch unwrapped through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void stop(BaseProject baseProject) {
        Process process = this.pylspProcess;
        // running stays false for a null field or an already exited process. In both cases nothing
        // is destroyed and the field keeps its value.
        boolean running = false;
        if (process != null) {
            // exitValue() throws while the process is still running.
            try {
                process.exitValue();
            } catch (IllegalThreadStateException e) {
                running = true;
            }
        }

        if (running) {
            process.destroy();
            this.pylspProcess = null;
        }
    }

    /**
     * Throws its argument unchanged. The unchecked generic cast lets checked exceptions escape
     * methods that don't declare them, and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

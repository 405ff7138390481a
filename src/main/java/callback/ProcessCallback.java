package callback;

/**
 * Hears a process run by ProcessUtilsV3: its input, each piece of its output and error output,
 * and its end (the terminating signal, 0 if none, and the exit code).
 */
public interface ProcessCallback {
    String getInputData();

    void doOutput(String data);

    void doErrorOutput(String data);

    void onProcessExit(int signal, int exitCode);
}

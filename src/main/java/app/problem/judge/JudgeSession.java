package app.problem.judge;

/**
 * A judging run that can be ended; MultiTaskRunnable kind 6 ends it on the main thread.
 */
public interface JudgeSession {
    int DEFAULT_VALUE = 0;

    void finish();
}

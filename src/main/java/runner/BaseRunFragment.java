package runner;

import app.runner.ui.RunListener;

/**
 * A run screen's fragment: startRun runs the program (a terminal program, or the Java program
 * through the bound run service), stopProgram ends it. Rerun stops the old fragment's program
 * (onRunFinished) and starts the new one's (onRunStarted).
 */
public abstract class BaseRunFragment extends RunListener {
    public static int defaultFlag = INITIAL_VALUE;

    public void startRun() {
        runProgram();
    }

    public void runProgram() {
        bindRunService();
    }

    public void stopProgram() {
        releaseService();
    }

    public void bindRunService() {
    }

    public void releaseService() {
    }

    @Override
    public void onRunStarted() {
        startRun();
    }

    @Override
    public void onRunFinished() {
        stopProgram();
    }
}

/*
 * Abstract fragment base whose subclasses receive run-started and run-finished callbacks.
 */
package app.runner.ui;

import app.base.BasicCommonFragment;

public abstract class RunListener extends BasicCommonFragment {
    public static final int INITIAL_VALUE = 0;

    public abstract void onRunFinished();

    public abstract void onRunStarted();
}

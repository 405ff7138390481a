package app.launch;

import android.app.Application;

/**
 * One start-up step as StartupTasks runs it: in which process, at which stage, and the work.
 */
public interface StartupTask {

    ProcessType getProcessType();

    StartupStage getStage();

    void run(Application app);
}

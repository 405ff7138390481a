package app.launch;

import android.app.Application;

/**
 * Base of the app's start-up tasks. The tasks name their members in two ways
 * (getName/getProcessType/getStartupStage/run and getTaskName/getScope/getStage/onAppCreate);
 * each member of one set answers with its twin of the other, so a task overrides either set.
 */
public abstract class LaunchTask implements StartupTask {

    public String getName() {
        return getTaskName();
    }

    public String getTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    public ProcessType getProcessType() {
        return getScope();
    }

    /** Unless a task says otherwise it runs in the main process only. */
    public ProcessType getScope() {
        return ProcessType.MAIN;
    }

    @Override
    public StartupStage getStage() {
        return getStartupStage();
    }

    public StartupStage getStartupStage() {
        return StartupStage.ON_CREATE_AFTER_ROOT_TEST;
    }

    @Override
    public void run(Application app) {
        onAppCreate(app);
    }

    public void onAppCreate(Application app) {
    }
}

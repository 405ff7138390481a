package mainapp;

import android.content.Context;

import app.config.AppBuildEnvironment;
import app.config.AppGlobals;
import app.config.AppServerConfig;
import app.config.GlobalRefs;
import app.core.AppContext;
import app.garvira.UiTask;
import app.init.AfterAgreePrivacyTask;
import app.init.AllProcessTask;
import app.init.MainProcessTask;
import app.init.NecessaryLaunchTask;
import app.launch.StartupStage;
import app.launch.StartupTasks;

/**
 * The app's Application. Attaching the base context fills the app holders (AppContext) and the
 * global configuration, then registers the start-up tasks; onCreate runs their stages, and the
 * stage after privacy consent waits for the user's agreement.
 */
public class MainApplication extends AppContext {

    public static final int DEFAULT_FLAG = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // GlobalRefs copies these once when it loads, so they are set before anything reads it.
        AppGlobals.serverUrlProvider = AppServerConfig.instance;
        AppGlobals.channelSource = AppBuildEnvironment.instance;

        StartupTasks.registerTask(new NecessaryLaunchTask());
        StartupTasks.registerTask(new AllProcessTask());
        StartupTasks.registerTask(new MainProcessTask());
        StartupTasks.registerTask(new AfterAgreePrivacyTask());
        StartupTasks.runWorkTimeTasks2(this, StartupStage.ATTACH_BASE_CONTEXT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StartupTasks.runWorkTimeTasks2(this, StartupStage.ON_CREATE_BEFORE_ROOT_TEST);
        StartupTasks.runWorkTimeTasks2(this, StartupStage.ON_CREATE_AFTER_ROOT_TEST);
        GlobalRefs.privacyConsent.runAfterConsent(new UiTask(2, this));
    }
}

package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.lang.ref.WeakReference;

import stack.ActivityStack;

/**
 * The app's Application base and its global context holder. The app's Application class
 * extends it; attaching its base context fills every holder the code reads (this class's
 * statics and AppGlobals.context).
 */
public class AppContext extends Application {

    public static Context context;
    public static AppContext instance;
    public static Application application;
    public static Application basicApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        context = this;
        application = this;
        basicApplication = this;
        global.AppGlobals.context = this;
    }

    /** The app's label from the manifest. */
    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    /** Finishes every open activity; with killProcess the process ends too. */
    public static void exitApp(boolean killProcess) {
        for (WeakReference<Activity> ref : ActivityStack.INSTANCE.activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) activity.finish();
        }
        if (killProcess) Process.killProcess(Process.myPid());
    }
}

package com.prinovik.cppcoding;

import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.util.List;

import app.config.GlobalRefs;
import app.config.PrivacyConsentPresenter;
import app.core.AppContext;
import app.launch.StartupTasks;
import com.pelvimex.lspserver.JavaLSPServer;
import mainapp.MainApplication;
import stack.ActivityStack;

/**
 * The manifest's Application as Robolectric hosts it (robolectric.properties names this class):
 * Android fills ApplicationInfo.nativeLibraryDir when it installs the app, Robolectric leaves it
 * empty, so this points it at the native stand-ins (target/native), mounts the shared storage as a
 * phone has it, starts from a fresh process's state, and then runs MainApplication.
 */
public class HostApplication extends MainApplication {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = new File("target/native").getAbsolutePath();
        // A phone's shared storage is mounted; Robolectric's starts unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A process starts with no page open and no start-up task registered; Robolectric keeps the
        // app's statics from one test's Application to the next (StartupTasks reads the package name).
        AppContext.context = base;
        StartupTasks.tasksByStage.values().forEach(List::clear);
        ActivityStack.INSTANCE.activities.clear();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Likewise, no task waits yet for the privacy consent.
        ((PrivacyConsentPresenter) GlobalRefs.privacyConsent).listeners.clear();
        super.onCreate();
        // Android creates a service of the manifest for bindService; Robolectric binds none it is not given.
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, JavaLSPServer.class),
                Robolectric.setupService(JavaLSPServer.class).onBind(null));
    }
}

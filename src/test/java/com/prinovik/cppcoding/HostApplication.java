package com.prinovik.cppcoding;

import android.content.Context;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import mainapp.MainApplication;

/**
 * The manifest's Application as Robolectric hosts it (robolectric.properties names this class):
 * Android fills ApplicationInfo.nativeLibraryDir when it installs the app, Robolectric leaves it
 * empty, so this points it at the native stand-ins (target/native), mounts the shared storage as a
 * phone has it, and then runs MainApplication.
 */
public class HostApplication extends MainApplication {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = new File("target/native").getAbsolutePath();
        // A phone's shared storage is mounted; Robolectric's starts unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.attachBaseContext(base);
    }
}

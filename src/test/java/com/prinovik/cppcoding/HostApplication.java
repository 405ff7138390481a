package com.prinovik.cppcoding;

import android.content.Context;

import java.io.File;

import mainapp.MainApplication;

/**
 * The manifest's Application as Robolectric hosts it (robolectric.properties names this class):
 * Android fills ApplicationInfo.nativeLibraryDir when it installs the app, Robolectric leaves it
 * empty, so this points it at the native stand-ins (target/native) and then runs MainApplication.
 */
public class HostApplication extends MainApplication {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = new File("target/native").getAbsolutePath();
        super.attachBaseContext(base);
    }
}

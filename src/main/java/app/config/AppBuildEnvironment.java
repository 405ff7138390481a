/*
 * Answers the build questions with fixed values for a release build, and reads the name, version
 * and minimum SDK from the running application's context. The version lookups ask the package
 * manager for this app's own package each time; if that lookup fails they fall back to 0 and an
 * empty string. The one shared instance is the value callers use.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.core.AppContext;

/**
 * The build this app is: a release build (not debug, internal or sandbox), with its name, version
 * and minimum SDK read from the installed package and its channel read from the APK.
 */
public final class AppBuildEnvironment implements AppEnvironment {

    public static final AppBuildEnvironment instance = new AppBuildEnvironment();

    @Override
    public boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isInternalBuild() {
        return false;
    }

    @Override
    public boolean isSandboxBuild() {
        return false;
    }

    @Override
    public boolean isReleaseBuild() {
        return true;
    }

    @Override
    public String getAppName() {
        return AppContext.instance.getAppName();
    }

    @Override
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        // An empty string covers both a failed lookup and a package without a version name, so
        // callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @Override
    public int getMinSdkVersion() {
        return AppContext.instance.getApplicationInfo().minSdkVersion;
    }

    @Override
    public String getChannelName() {
        // Passes this environment to the reader, so the reader can use its other answers.
        return ChannelReader.readChannel(this);
    }

    @Override
    public void logStartup() {
        // Each startup log reads the channel and the package info again through the two getters.
        Log.i("AppEnvironment", "start: channel = " + getChannelName() + ", version = " + getAppVersionName());
    }

    @Override
    public Character[] getSecureKeyChars() {
        return new Character[0];
    }

    private static PackageInfo packageInfo() {
        Context context = AppContext.instance;
        try {
            // Flags 0 ask for no extra package details, since only the version fields are read; a
            // name that is not found gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

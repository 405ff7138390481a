package app.core;

import android.os.Build;

import com.tencent.mmkv.MMKV;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.AppBuildEnvironment;
import app.log.Logger;

/**
 * The default key-value store (set at start-up by NecessaryLaunchTask), the statistics events
 * the pages report, and the user's app and device details the feedback mail lists.
 */
public final class AppServices {

    public static MMKV kvIns;

    private AppServices() {
    }

    /** Records one statistics event; no statistics service is linked into this build, so it is logged. */
    public static void reportEvent(String eventId, String description, Map<String, ?> properties) {
        Logger.info("AppServices", "event " + eventId + " (" + description + "): " + properties);
    }

    /** The app version, the device and its Android version, in that order. */
    public static Map<String, String> getUserInfo() {
        AppBuildEnvironment app = AppBuildEnvironment.instance;
        Map<String, String> info = new LinkedHashMap<>();
        info.put("版本", app.getAppVersionName() + " (" + app.getVersionCode() + ")");
        info.put("设备", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("系统", "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
        return info;
    }
}

package app.core;

import com.tencent.mmkv.MMKV;

import java.util.Map;

import app.log.Logger;

/**
 * The default key-value store (set at start-up by NecessaryLaunchTask) and the statistics events
 * the pages report.
 */
public final class AppServices {

    public static MMKV kvIns;

    private AppServices() {
    }

    /** Records one statistics event; no statistics service is linked into this build, so it is logged. */
    public static void reportEvent(String eventId, String description, Map<String, ?> properties) {
        Logger.info("AppServices", "event " + eventId + " (" + description + "): " + properties);
    }
}

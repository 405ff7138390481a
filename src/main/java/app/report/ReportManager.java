package app.report;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash and exception reports. No report service is linked, so each exception goes to the log;
 * platforms holds the report services registered by name (none is linked in, so it stays empty).
 */
public final class ReportManager {
    public static String platformName;
    public static boolean enabled;
    public static final Map<String, ReportPlatform> platforms = new HashMap<>();
    /** Properties every report carries, as strings. */
    public static final Map<String, String> properties = new HashMap<>();

    private ReportManager() {
    }

    public static void reportException(Throwable throwable) {
        Logger.logThrowable(throwable);
    }
}

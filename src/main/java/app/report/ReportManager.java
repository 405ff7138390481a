package app.report;

import app.log.Logger;

/** Crash and exception reports. No report service is linked, so each exception goes to the log. */
public final class ReportManager {
    private ReportManager() {
    }

    public static void reportException(Throwable throwable) {
        Logger.logThrowable(throwable);
    }
}

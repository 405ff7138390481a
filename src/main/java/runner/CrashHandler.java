package runner;

import crash.CrashHandlerBase;

/**
 * The run screen's crash handler: on a crash its listener releases the run service first.
 */
public final class CrashHandler extends CrashHandlerBase {
    public static final CrashHandler instance = new CrashHandler();
}

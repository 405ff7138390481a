package util;

/** The app's logger under this package's name: see {@link app.log.Logger}. */
public class Logger extends app.log.Logger {
}

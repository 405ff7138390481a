package app.util;

import android.widget.Toast;

import app.core.AppContext;
import app.log.Logger;

/**
 * A failure the app cannot run on with: logged, told to the user, and with exit set the app is
 * closed.
 */
public final class FatalError {

    private FatalError() {
    }

    public static void report(int code, String message, String userMessage, boolean exit) {
        Logger.error("FatalError", "fatal error " + code + ": " + message);
        Toast.makeText(AppContext.context, userMessage, Toast.LENGTH_LONG).show();
        if (exit) {
            AppContext.exitApp(true);
        }
    }
}

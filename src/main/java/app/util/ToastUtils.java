package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.AppContext;
import app.log.Logger;

/**
 * Toasts for errors: the log gets the developer's message (and the stack trace), the user sees
 * the given text; the report methods end the app.
 */
public class ToastUtils {

    private static final String TAG = "ToastUtils";

    /** Set at start-up; until then the application holder's context is used. */
    public static Application application;

    protected ToastUtils() {
    }

    /** Shows the text for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG), from any thread. */
    public static void show(int duration, String msg) {
        Context context = application != null ? application : AppContext.context;
        if (context == null || TextUtils.isEmpty(msg)) {
            Logger.warn(TAG, "no context or message for a toast: " + msg);
            return;
        }
        Runnable toast = () -> Toast.makeText(context, msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    public static void showError(Throwable error) {
        Logger.error(error);
        show(Toast.LENGTH_SHORT, error.getMessage() != null ? error.getMessage() : error.toString());
    }

    public static void showError(Throwable error, int duration, String userMsg, boolean report) {
        Logger.error(TAG, userMsg, error);
        show(duration, userMsg);
    }

    public static void showException(Throwable error, int duration, String userMsg, boolean report) {
        showError(error, duration, userMsg, report);
    }

    public static void showError(int duration, String logMsg, String userMsg, boolean report) {
        Logger.error(TAG, logMsg, report);
        show(duration, userMsg);
    }

    /** A failure the app can't go on with: shown like showError, then with exit the app closes. */
    public static void reportError(int duration, String logMsg, String userMsg, boolean exit) {
        showError(duration, logMsg, userMsg, exit);
        if (exit) AppContext.exitApp(true);
    }

    public static void reportException(Throwable error, int duration, String userMsg, boolean exit) {
        showError(error, duration, userMsg, exit);
        if (exit) AppContext.exitApp(true);
    }
}

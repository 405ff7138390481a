package app.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread: checks and posting to its Looper. */
public class ThreadUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        if (!isMainThread()) throw new IllegalStateException("not on the main thread");
    }

    /** Posts the runnable to the main thread after the delay (milliseconds). */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postToMain(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void postToMainThread(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** Runs now when already on the main thread with no delay, else posts it there. */
    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        if (delayMillis <= 0 && isMainThread()) {
            runnable.run();
        } else {
            postDelayed(runnable, delayMillis);
        }
    }
}

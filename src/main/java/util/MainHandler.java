package util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread after a delay in milliseconds. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static void postDelayed(Runnable task, int delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}

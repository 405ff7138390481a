package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutor {
    /**
     * Cached pool: idle threads are reused, and new ones are created on demand with no upper
     * limit.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static class Callback {
        // Meant to be overridden.
        public void onError(Throwable th) {
            throw null;
        }

        // Meant to be overridden.
        public void onSuccess() {
            throw null;
        }
    }

    /**
     * No callback is set and rethrow is false, so a task's throwable is dropped.
     */
    public static void runAsync(Runnable runnable) {
        EXECUTOR.execute(new CallbackRunnable((Callback) null, runnable, false));
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

/*
 * Runnable wrapper that runs a task, reports success or any throwable to an optional callback, and
 * rethrows only when rethrow is set.
 */
package app.util;

public final class CallbackRunnable implements Runnable {
    public final AppExecutor.Callback callback;
    public final boolean rethrow;
    public final Runnable task;

    public CallbackRunnable(AppExecutor.Callback callback, Runnable runnable, boolean z) {
        this.task = runnable;
        this.callback = callback;
        this.rethrow = z;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
            AppExecutor.Callback callback = this.callback;
            if (callback != null) {
                // onSuccess runs inside the try, so a throwable it raises is also passed to
                // onError.
                callback.onSuccess();
            }
        } catch (Throwable th) {
            AppExecutor.Callback callback = this.callback;
            if (callback != null) {
                callback.onError(th);
            }
            if (this.rethrow) {
                throw th;
            }
        }
    }
}

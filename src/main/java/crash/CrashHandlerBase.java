package crash;

/**
 * An uncaught-exception handler that tells its listener of the crash and then hands the
 * exception on to the handler it replaced.
 */
public abstract class CrashHandlerBase implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    private volatile OnCrashListener onCrashListener;

    public interface OnCrashListener {
        void onCrash(Thread thread, Throwable throwable);
    }

    public void setOnCrashListener(OnCrashListener listener) {
        this.onCrashListener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        OnCrashListener listener = onCrashListener;
        if (listener != null) {
            try {
                listener.onCrash(thread, throwable);
            } catch (Throwable ignored) {
                // The original exception is the one handed on.
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

/*
 * Writes an editor's text to a file in the background and relays the result. A SaveTask holds the
 * path, the text and an optional listener. When run, it passes itself to a CacheWriteCallback
 * bound to the shared CodeCacheHolder, so a finished write updates the shared text cache and
 * notifies that cache's save listeners. The write also reaches SaveTask's own callbacks, which log
 * the result and forward it to the task's listener. saveExecutor has a single thread, so the tasks
 * given to it run one at a time, in the order they were submitted.
 */
package app.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.Logger;
import app.util.FileUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CodeAutoSaver {

    public SaveTask saveTask;

    public static final class SaveTask implements Runnable, CodeSaveListener {
        /**
         * Both fields default to "", so run always sees non-null values. If codes is still "" when
         * the task runs, nothing is written.
         */
        public String filePath = "";

        public String codes = "";

        /**
         * This listener is optional. Each callback checks it for null before forwarding, so a task
         * without a listener still writes and logs.
         */
        public CodeSaveListener listener;

        @Override
        public final void onSaveRequested(String fileAbsolutePath, String codes) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "codeFileAbsolutePath");
            Intrinsics.checkNotNullParameter(codes, "codes");

            if (listener != null) {
                listener.onSaveRequested(fileAbsolutePath, codes);
            }
        }

        @Override
        public final void onWriteFailed2(String fileAbsolutePath, String codes, Throwable e) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "codeFileAbsolutePath");
            Intrinsics.checkNotNullParameter(codes, "codes");
            Intrinsics.checkNotNullParameter(e, "e");
            Logger.logDebug(
                    "ContentAutoSaver",
                    "onWriteFailed() called with: codeFileAbsolutePath = " + fileAbsolutePath + ", codes = " + codes + ", e = " + e);

            if (listener != null) {
                CodeSaveListener callback = listener;
                callback.onWriteFailed2(fileAbsolutePath, codes, e);
            }
        }

        @Override
        public final void onWriteSucceeded(String fileAbsolutePath, String codes) {
            Intrinsics.checkNotNullParameter(fileAbsolutePath, "codeFileAbsolutePath");
            Intrinsics.checkNotNullParameter(codes, "codes");
            Logger.logDebug(
                    "ContentAutoSaver",
                    "onWriteSucceed() called with: codeFileAbsolutePath = " + fileAbsolutePath + ", codes = " + codes
            );

            CodeSaveListener listener = this.listener;

            if (listener != null) {
                listener.onWriteSucceeded(fileAbsolutePath, codes);
            }
        }

        @Override
        public final void run() {
            try {

                boolean isCodesEmpty;

                if (codes.length() == 0) {
                    isCodesEmpty = true;
                } else {
                    isCodesEmpty = false;
                }

                if (!isCodesEmpty) {
                    // Creating the inner class this way binds the callback to
                    // CodeCacheHolder.instance, so the write result lands in the shared cache and
                    // not in a new one.
                    FileUtils.writeFile(codes, filePath, CodeCacheHolder.instance.new CacheWriteCallback(this));
                }
            } catch (Throwable caughtException) {
                // Anything thrown while the write starts is logged here and does not propagate out
                // of run.
                Logger.logException(caughtException);
            }
        }
    }

    public static final ExecutorService saveExecutor;

    static {
        saveExecutor = Executors.newSingleThreadExecutor();
    }
}

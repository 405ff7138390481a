/*
 * A base for save listeners that care mainly about successful writes. onSaveRequested is a final
 * no-op, and onWriteFailed2 is a no-op that subclasses may override. onWriteSucceeded is left for
 * subclasses to implement.
 */
package app.cache;
import kotlin.jvm.internal.Intrinsics;

public abstract class NoOpSaveListener implements CodeSaveListener {

    @Override
    public final void onSaveRequested(String codeFileAbsolutePath, String codes) {
        Intrinsics.checkNotNullParameter(codeFileAbsolutePath, "codeFileAbsolutePath");
        Intrinsics.checkNotNullParameter(codes, "codes");
    }

    @Override
    public void onWriteFailed2(String codeFileAbsolutePath, String codes, Throwable e) {
        Intrinsics.checkNotNullParameter(codeFileAbsolutePath, "codeFileAbsolutePath");
        Intrinsics.checkNotNullParameter(codes, "codes");
        Intrinsics.checkNotNullParameter(e, "e");
    }
}

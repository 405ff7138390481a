/*
 * Makes onLoadStarted a final no-op, so subclasses supply only the loaded and failed callbacks.
 */
package app.cache;
import kotlin.jvm.internal.Intrinsics;

public abstract class NoOpLoadListener implements CodeLoadListener {
    @Override
    public final void onLoadStarted(String codeFileAbsolutePath) {
        Intrinsics.checkNotNullParameter(codeFileAbsolutePath, "codeFileAbsolutePath");
    }
}

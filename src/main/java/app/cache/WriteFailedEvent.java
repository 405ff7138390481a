/*
 * A registry action that passes a failed write's path, text and error to each CodeSaveListener it
 * is invoked on. CacheWriteCallback sends it to the save registry after the per-call listener has
 * been told.
 */
package app.cache;

import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class WriteFailedEvent implements ListenerRegistry.Action {

    public final String path;
    public final String text;
    public final Throwable error;

    public WriteFailedEvent(String path, String text, Throwable e) {
        this.path = path;
        this.text = text;
        this.error = e;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener callback) {
        CodeSaveListener listener = (CodeSaveListener) callback;
        Intrinsics.checkNotNullParameter(listener, "callback");
        listener.onWriteFailed2(this.path, this.text, this.error);
    }
}

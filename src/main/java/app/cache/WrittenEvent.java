/*
 * A registry action that reports a finished write's path and text to each CodeSaveListener it is
 * invoked on. CacheWriteCallback sends it after the cache has been updated.
 */
package app.cache;

import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class WrittenEvent implements ListenerRegistry.Action {

    public final String path;
    public final String text;

    public WrittenEvent(String path, String text) {
        this.path = path;
        this.text = text;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener callback) {
        CodeSaveListener listener = (CodeSaveListener) callback;
        Intrinsics.checkNotNullParameter(listener, "callback");
        listener.onWriteSucceeded(this.path, this.text);
    }
}

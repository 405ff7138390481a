/*
 * A registry action that reports a save request's path and text to each CodeSaveListener it is
 * invoked on. A listener of any other type throws ClassCastException at the cast.
 */
package app.cache;

import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class SaveRequestedEvent implements ListenerRegistry.Action {

    public final String path;
    public final String text;

    public SaveRequestedEvent(String path, String text) {
        this.path = path;
        this.text = text;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener callback) {
        CodeSaveListener listener = (CodeSaveListener) callback;
        Intrinsics.checkNotNullParameter(listener, "callback");
        listener.onSaveRequested(this.path, this.text);
    }
}

/*
 * A registry action that hands a loaded file's path and text to each CodeLoadListener it is
 * invoked on. A listener of any other type fails at the cast.
 */
package app.cache;

import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class LoadedEvent implements ListenerRegistry.Action {

    public final String path;
    public final String text;

    public LoadedEvent(String path, String text) {
        this.path = path;
        this.text = text;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener callback) {
        CodeLoadListener listener = (CodeLoadListener) callback;
        Intrinsics.checkNotNullParameter(listener, "callback");
        listener.onCodeLoaded(this.path, this.text);
    }
}

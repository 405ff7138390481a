/*
 * A registry action that passes a load failure's path and exception to each CodeLoadListener it is
 * invoked on. A listener of any other type throws ClassCastException at the cast.
 */
package app.cache;

import app.util.ListenerRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorCallbackEvent implements ListenerRegistry.Action {

    public final String path;
    public final Exception error;

    public ErrorCallbackEvent(String path, Exception error) {
        this.path = path;
        this.error = error;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener callback) {
        CodeLoadListener listener = (CodeLoadListener) callback;
        Intrinsics.checkNotNullParameter(listener, "callback");
        listener.onLoadFailed(this.path, this.error);
    }
}

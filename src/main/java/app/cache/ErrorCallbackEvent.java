package app.cache;

import app.util.ListenerRegistry;

/**
 * Registry action that replays one path's load failure to each CodeLoadListener. Other listener
 * types throw ClassCastException.
 */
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
        j1.a_2.q("callback", listener);
        listener.onLoadFailed(this.path, this.error);
    }
}

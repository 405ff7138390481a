package app.interpreter;

import app.util.ListenerRegistry;

/**
 * A listener of compile tasks, kept in the manager's compileListeners.
 */
public interface CompileListener<T> extends ListenerRegistry.Listener {
}

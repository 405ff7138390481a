package app.interpreter;

/**
 * A task that compileListeners hear of.
 */
public interface CompilerTask<T> {
}

package app.interpreter;

/**
 * Callback of a compile or interpret task: accept is told that the task started.
 */
public interface TaskCallback<T> extends Consumer<T> {
}

package app.completion;

/**
 * Receives a completer's results; the editor's EditorListener is the one implementation.
 */
public interface CompletionCallback {
}

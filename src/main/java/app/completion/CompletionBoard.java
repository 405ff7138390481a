package app.completion;

/**
 * The completion list shown under the caret line.
 */
public interface CompletionBoard {

    /** Set on the board's list; a chosen item is applied through it. */
    interface Callback {
    }

    boolean isShowing();

    void dismiss();
}

package util;

/**
 * Told when the soft keyboard opens or closes over the single-file editor (true while it is
 * shown); registered with the page's KeyboardHeightWatcher.
 */
public interface FocusChangeListener extends app.util.KeyboardHeightListener {

    void onFocusChanged(boolean focused);

    @Override
    default void onKeyboardHeightChanged(int height, boolean show) {
        onFocusChanged(show);
    }
}

package app.util;

/**
 * Told by KeyboardHeightWatcher when the soft keyboard's height changes.
 */
public interface KeyboardHeightListener extends ListenerRegistry.Listener {
    void onKeyboardHeightChanged(int height, boolean show);
}

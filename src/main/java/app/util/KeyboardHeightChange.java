/*
 * Wraps one keyboard height and its shown flag as a registry action, so that invoking it on each
 * registered listener passes both values unchanged.
 */
package app.util;

/**
 * Hands one keyboard-height change to each KeyboardHeightListener.
 */
public final class KeyboardHeightChange implements ListenerRegistry.Action<KeyboardHeightListener> {
    public final int height;
    public final boolean show;

    public KeyboardHeightChange(int height, boolean show) {
        this.height = height;
        this.show = show;
    }

    @Override
    public void invoke(KeyboardHeightListener listener) {
        listener.onKeyboardHeightChanged(height, show);
    }
}

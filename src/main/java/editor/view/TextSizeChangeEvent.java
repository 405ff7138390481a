/*
 * invoke passes the stored old and new text sizes, in that order, to each TextSizeListener the
 * registry runs it on.
 */
package editor.view;

import app.util.ListenerRegistry;

/**
 * Tells each TextSizeListener the old and the new text size.
 */
public final class TextSizeChangeEvent implements ListenerRegistry.Action<TextSizeListener> {

    public final float oldTextSize;
    public final float textSize;

    public TextSizeChangeEvent(float oldTextSize, float textSize) {
        this.oldTextSize = oldTextSize;
        this.textSize = textSize;
    }

    @Override
    public void invoke(TextSizeListener listener) {
        listener.onTextSizeChanged(oldTextSize, textSize);
    }
}

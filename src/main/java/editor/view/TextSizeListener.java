package editor.view;

import app.util.ListenerRegistry;

/**
 * The code text was zoomed: the old size in pixels and the new size.
 */
public interface TextSizeListener extends ListenerRegistry.Listener {

    void onTextSizeChanged(float oldTextSize, float textSize);
}

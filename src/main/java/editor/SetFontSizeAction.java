/*
 * Registry action handing the new font size to a CodesEditor.FontSizeListener; the old size given
 * to the constructor is not kept.
 */
package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.util.ListenerRegistry;

public final class SetFontSizeAction implements ListenerRegistry.Action {
    public final float fontSize;

    public SetFontSizeAction(float oldFontSize, float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void invoke(ListenerRegistry.Listener listener) {
        ((CodesEditor.FontSizeListener) listener).onFontSizeChanged(fontSize);
    }
}

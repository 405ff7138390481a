/*
 * Registry action that casts the listener to CodesEditor.ScrollChangedListener and calls
 * onScrollChanged with no arguments; of the constructor's arguments only the editor is kept.
 */
package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.util.ListenerRegistry;

public final class ScrollChangedAction implements ListenerRegistry.Action {
    public final CodesEditor editor;

    public ScrollChangedAction(CodesEditor codesEditor, int i, int i2, int i3, int i4) {
        this.editor = codesEditor;
    }

    @Override
    public void invoke(ListenerRegistry.Listener listener) {
        CodesEditor.ScrollChangedListener scrollChangedListener = (CodesEditor.ScrollChangedListener) listener;
        editor.getCurrentSelectedFileItem();
        scrollChangedListener.onScrollChanged();
    }
}

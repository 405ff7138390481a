package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.util.ListenerRegistry;

public final class ReloadSelectedFileAction implements ListenerRegistry.Action {
    public final CodesEditor.TextChangeListener editor;

    /**
     * i and i2 are not stored.
     */
    public ReloadSelectedFileAction(CodesEditor.TextChangeListener editor, int i, int i2) {
        this.editor = editor;
    }

    @Override
    public void invoke(ListenerRegistry.Listener listener) {
        // The listener must be a SelectionListener, or the cast throws ClassCastException.
        // onSelectionChanged() receives no arguments.
        CodesEditor.SelectionListener closeListener = (CodesEditor.SelectionListener) listener;
        editor.codesEditor.getCurrentSelectedFileItem();
        closeListener.onSelectionChanged();
    }
}

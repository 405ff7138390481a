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
        // The listener must be a CloseListener, or the cast throws ClassCastException. onClose()
        // receives no arguments.
        CodesEditor.CloseListener closeListener = (CodesEditor.CloseListener) listener;
        editor.codesEditor.getCurrentSelectedFileItem();
        closeListener.onClose();
    }
}

package editor;

import app.event.EditorEventListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

/**
 * Holds the editor for event callbacks and declares no methods of its own.
 */
public final class EditorHolder implements EditorEventListener {
    public final CodesEditor editor;

    public EditorHolder(CodesEditor editor) {
        this.editor = editor;
    }
}

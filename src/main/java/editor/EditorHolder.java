/*
 * Keeps a reference to the code editor and is typed as a scroll change listener, with no callbacks
 * of its own.
 */
package editor;

import listener.ScrollChangeListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class EditorHolder implements ScrollChangeListener {
    public final CodesEditor editor;

    public EditorHolder(CodesEditor editor) {
        this.editor = editor;
    }
}

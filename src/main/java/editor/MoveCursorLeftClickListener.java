/*
 * Debounced button handler that moves the editor's cursor one character to the left.
 */
package editor;

import android.view.View;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.widget.DebouncedClickListener;

public final class MoveCursorLeftClickListener extends DebouncedClickListener {
    public final CodesEditor editor;

    public MoveCursorLeftClickListener(CodesEditor codesEditor) {
        super(null, 0);
        this.editor = codesEditor;
    }

    @Override
    public void onDebouncedClick(View view) {
        super.onDebouncedClick(view);
        int selectionStart = editor.realCodeEditorView.getSelectionStart();
        // Any selection collapses to one caret at selectionStart - 1: a selection from 5 to 9 ends
        // as a caret at 4, and a caret already at 0 stays at 0.
        if (selectionStart > 0) {
            editor.realCodeEditorView.setSelection(selectionStart - 1);
        } else {
            editor.realCodeEditorView.setSelection(0);
        }
    }
}

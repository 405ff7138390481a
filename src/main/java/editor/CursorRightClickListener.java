/*
 * Debounced click handler that moves the editor cursor one character right and collapses any
 * selection, keeping the cursor at the text end when it is already there.
 */
package editor;

import android.view.View;

import app.widget.DebouncedClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class CursorRightClickListener extends DebouncedClickListener {
    public final CodesEditor editor;

    public CursorRightClickListener(CodesEditor editor) {
        super(null, 0);
        this.editor = editor;
    }

    @Override
    public final void onSingleClick(View v) {
        super.onSingleClick(v);
        // The step starts from the selection end, so a selection from 3 to 7 leaves the cursor at
        // 8.
        int selectionStart = editor.realCodeEditorView.getSelectionEnd();
        int textLength = editor.realCodeEditorView.getTextLength();
        if (selectionStart < textLength) {
            editor.realCodeEditorView.setSelection(selectionStart + 1);
        } else {
            editor.realCodeEditorView.setSelection(editor.realCodeEditorView.getTextLength());
        }
    }
}

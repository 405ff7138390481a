/*
 * Debounced click handler that scrolls the editor so the cursor is centered, then shows the soft
 * keyboard for the editor view.
 */
package editor;

import android.view.View;

import app.util.SystemServiceUtils;
import app.widget.DebouncedClickListener;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class ReloadClickListener extends DebouncedClickListener {
    public final CodesEditor editor;

    public ReloadClickListener(CodesEditor editor) {
        super(null);
        this.editor = editor;
    }

    @Override
    public final void onSingleClick(View v) {
        super.onSingleClick(v);
        editor.realCodeEditorView.centerCursor();
        SystemServiceUtils.showInputMethod(editor.realCodeEditorView);
    }
}

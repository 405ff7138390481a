/*
 * Action-mode callback for the editor's text selection toolbar. It logs each lifecycle call and
 * sends the share item to the floating menu's file search dialog. For copy and cut it posts a
 * CompletionTask that carries the selection bounds and texts. The action mode is always created,
 * and prepare always reports that the menu did not change.
 */
package editor;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.garvira.CompletionTask;
import app.log.Logger;
import codeeditor.dialog.CodeEditorMenuHandler;

import com.prinovik.vide.view.code_editor.CodesEditor;

public final class EditorActionModeCallback implements ActionMode.Callback {
    public final CodesEditor editor;

    public EditorActionModeCallback(CodesEditor editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Logger.log("CodesEditor", "onActionItemClicked() called with: mode = [" + mode + "], item = [" + item + "]");
        int itemId = item.getItemId();
        // The share item opens file search instead of sharing. The floating menu's button listener
        // must be a CodeEditorMenuHandler for this cast to succeed, and returning true consumes
        // the click.
        if (itemId == android.R.id.shareText) {
            ((CodeEditorMenuHandler) editor.codeEditorFloatMenu.menuLayout.menuButtonListener).showFileSearchDialog();
            return true;
        }
        if (itemId == android.R.id.copy || itemId == android.R.id.cut) {
            // Capture selection regions synchronously before the clipboard operation.
            int start = editor.realCodeEditorView.getSelectionStart();
            int end = editor.realCodeEditorView.getSelectionEnd();
            String currentCodes = editor.getCodes();
            String selectedText = editor.getCurrentSelectionCodes();
            // Posting runs the follow-up after this event has been handled, while the captured
            // values still describe the text before the copy or cut. Returning false below leaves
            // the copy or cut itself to the default handling.
            editor.post(new CompletionTask(this, start, end, currentCodes, selectedText));
        }
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Logger.log("CodesEditor", "onCreateActionMode() called with: mode = [" + mode + "], menu = [" + menu + "]");
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        Logger.log("CodesEditor", "onDestroyActionMode() called with: mode = [" + mode + "]");
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Logger.log("CodesEditor", "onPrepareActionMode() called with: mode = [" + mode + "], menu = [" + menu + "]");
        // Returning false tells the framework that the menu was not changed, so it is not updated.
        return false;
    }
}

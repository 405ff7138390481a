/*
 * Opens the editor's find bar. When the bar is hidden, it is shown, prefilled with the current
 * selection and focused, and a search runs at once so the match count and highlights match the
 * text. A click while the bar is already visible does nothing.
 */
package com.prinovik.vide.view.code_editor;

import android.view.View;

import com.eldatia.basic.view.BasicLimitCountView;
import editor.view.CodeEditorView2;

import app.widget.DebouncedClickListener;

public final class ShowFindBarAction extends DebouncedClickListener {

    public final CodesEditor editor;

    public ShowFindBarAction(CodesEditor codesEditor) {
        super(null);
        editor = codesEditor;
    }

    @Override
    public final void onClick(View view) {
        boolean isVisible;
        int i;
        super.onClick(view);

        CodesEditor.SearchManager sm = editor.searchManager;
        final CodesEditor cEditor = sm.codesEditor;

        // A visibility of 0 is View.VISIBLE.
        isVisible = cEditor.codeSearchWrapper.getVisibility() == 0;
        if (!isVisible) {
            CodeEditorView2 editorView = cEditor.realCodeEditorView;
            int selectionStart = editorView.getSelectionStart();
            CodeEditorView2 editorView2 = cEditor.realCodeEditorView;
            i = editorView2.getSelectionEnd();

            // Prefill the search text with the current selection
            if (selectionStart < i) {
                String textString = cEditor.realCodeEditorView.getTextString();
                if (selectionStart >= 0 && i <= textString.length()) {
                    String substring = textString.substring(selectionStart, i);
                    TextSearchView textSearchView = cEditor.textSearchView;
                    textSearchView.setFindTextWithSelectionToEnd(substring);
                }
            }

            cEditor.codeSearchWrapper.setVisibility(View.VISIBLE);
            CodesEditor editor = cEditor;
            // Passes the bar's height as the extra bottom scroll the editor view keeps when the
            // cursor moves.
            editor.realCodeEditorView.setCursorChangeExtraScrollBottom(editor.codeSearchWrapper.getHeight());
            TextSearchView textSearchView2 = cEditor.textSearchView;
            textSearchView2.requestFocus();
            String findText = cEditor.textSearchView.getFindText();
            int i2 = sm.searchText(findText);
            BasicLimitCountView basicLimitCountView = cEditor.textSearchView.countView;
            // A negative result leaves the counter's maximum unchanged.
            if (i2 >= 0) {
                basicLimitCountView.maxCount = i2;
                basicLimitCountView.refreshCountText();
            }

            // With zero matches or a negative result, the old highlights and the current match are
            // cleared.
            if (i2 <= 0) {
                sm.clearMatchSpans();
                sm.currentMatch = null;
            }

            // The counter restarts at 0 each time the bar opens.
            cEditor.textSearchView.countView.setCurrentCount(0);
        }
    }
}

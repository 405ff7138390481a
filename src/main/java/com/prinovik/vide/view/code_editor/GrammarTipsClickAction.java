/*
 * Handles taps on the grammar indicator. Depending on the indicator's status, it either shows a
 * toast or opens a dialog with the diagnostic messages built by the editor's highlight controller.
 */
package com.prinovik.vide.view.code_editor;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.prinovik.cppcoding.R;

import app.dialog.text.TextDialog;
import app.editor.diagnostics.GrammarCheckListener;
import app.util.ToastUtils2;
import app.widget.DebouncedClickListener;

public final class GrammarTipsClickAction extends DebouncedClickListener {

    public final CodesEditor editor;

    public GrammarTipsClickAction(CodesEditor codesEditor) {
        super(null);
        editor = codesEditor;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);

        // ACCEPT and TESTING each end the click with their own toast, so only other statuses reach
        // the dialog.
        int a = CodeGrammarIndicateView.GrammarStatus.ACCEPT == editor.grammarIndicateView.getGrammarStatus() ? 1 : 0;
        if (a != 0) {
            ToastUtils2.showToastResId(R.string.grammar_check_accept_tips);
            return;
        }
        CodeGrammarIndicateView.GrammarStatus testing = CodeGrammarIndicateView.GrammarStatus.TESTING;
        CodeGrammarIndicateView.GrammarStatus grammarStatus = editor.grammarIndicateView.getGrammarStatus();
        int c = testing == grammarStatus ? 1 : 0;
        if (c != 0) {
            ToastUtils2.showToastResId(R.string.grammar_check_testing_tips);
            return;
        }
        // Without a highlight controller the tap does nothing.
        if (editor.highlightController != null) {
            TextDialog textDialog = new TextDialog(editor.getContext());
            SpannableStringBuilder spannableStringBuilder = editor.highlightController.messageBuilder;
            // With no message text, the dialog opens with its default content.
            if (spannableStringBuilder != null) {
                textDialog.contentView.setText(spannableStringBuilder);
            }
            textDialog.show();
            // The controller keeps a JumpToIndexListener, built from this editor and the open
            // dialog, as its pending selection, replacing any earlier one.
            editor.highlightController.pendingSelection = new CodesEditor.JumpToIndexListener(editor, textDialog);
        }
    }
}

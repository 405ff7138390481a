package app.codetemplate;

import android.text.Editable;

import highlight.BaseHighlighter;
import highlight.CodeHighlighter;
import app.text.SimpleTextWatcher;

public final class EditorTextListener extends SimpleTextWatcher {

    public final CodeTemplateCard.CodeEditText listener;

    public EditorTextListener(CodeTemplateCard.CodeEditText listener) {
        this.listener = listener;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        CodeHighlighter highlighter = listener.highlighter;
        // The highlighter may not be set yet. When present, it must be a BaseHighlighter or the
        // cast throws.
        if (highlighter != null) {
            ((BaseHighlighter) highlighter).applyHighlight(s);
        }
    }
}

package app.codetemplate;

import android.text.Editable;

import app.highlight.CodeHighlighter;
import app.highlight.Highlighter;
import app.text.SimpleTextWatcher;

public final class EditorTextListener extends SimpleTextWatcher {

    public final CodeTemplateCard.CodeEditText listener;

    public EditorTextListener(CodeTemplateCard.CodeEditText listener) {
        this.listener = listener;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        Highlighter highlighter = listener.highlighter;
        // The highlighter may not be set yet. When present, it must be a CodeHighlighter or the
        // cast throws.
        if (highlighter != null) {
            ((CodeHighlighter) highlighter).onTextChanged(s);
        }
    }
}

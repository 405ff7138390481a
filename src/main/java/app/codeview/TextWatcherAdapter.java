package app.codeview;

import android.text.Editable;

import editor.view.TextEditListener;
import highlight.BaseHighlighter;
import highlight.CodeHighlighter;

/**
 * Re-highlights the whole text after every edit. The other editor callbacks do nothing.
 */
public final class TextWatcherAdapter implements TextEditListener {
    public final CodeHighlightView host;

    public TextWatcherAdapter(CodeHighlightView host) {
        this.host = host;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, CharSequence changedText, int start, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Nothing is highlighted while the host has no highlighter. A non-null one must be a
        // BaseHighlighter or the cast fails.
        CodeHighlighter highlighter = host.highlighter;
        if (highlighter != null) {
            ((BaseHighlighter) highlighter).applyHighlight(s);
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, CharSequence changedText, int start, int count) {

    }

    @Override
    public final void onLineCountChanged(int lineCountDelta) {

    }
}

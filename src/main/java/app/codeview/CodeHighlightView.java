/*
 * Displays code that cannot be edited and colours it with a highlighter chosen from the program
 * language. setLanguage maps the language to a new highlighter. setCodesHighlight asks the current
 * highlighter to clear the editable text, stores and applies the new one, then takes the text
 * colour from its style. The stored highlighter is the state shared by these steps. showCode sets
 * the text before it chooses the highlighter.
 */
package app.codeview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;

import com.prinovik.vide.view.code_editor.code_editor_view.CodeEditorView;

import java.util.Objects;

import app.interpreter.CompilerLanguage;
import theme.HighlightStyle;
import highlight.BaseHighlighter;
import highlight.CodeHighlighter;
import highlight.PlainTextHighlighter;
import cfamily.CppHighlighter;
import cfamily.CHighlighter;
import cylalix.JavaLanguage;
import lang.python.PythonLanguageConfig;

/**
 * Read-only code viewer; each instance registers a TextWatcherAdapter with its editor's text-change
 * listeners when constructed.
 */
public final class CodeHighlightView extends CodeEditorView {

    /**
     * Null until a highlighter is first applied; it is kept so the next change can clear its
     * highlighting before the new one is applied.
     */
    public CodeHighlighter highlighter;

    public CodeHighlightView(Context context, int flags) {
        super(context);
        setCanEdit(false);
        TextWatcherAdapter listener = new TextWatcherAdapter(this);
        realCodeEditorView.textChangeListeners.addListener(listener);
    }

    private void setCodeAndBackground(CodeHighlighter highlighter) {
        HighlightStyle style = ((BaseHighlighter) highlighter).highlightStyle;
        // A highlighter without a style leaves both background and text colour as they were.
        if (style == null) {
            return;
        }
        setBackgroundColor(Color.WHITE);
        setCodeColor(style.getEditorTextColor());
    }

    private void setCodesHighlight(CodeHighlighter highlighter) {
        // Skips the swap when the new highlighter is null or equal to the current one, so the
        // existing highlighting stays in place.
        if (Objects.equals(this.highlighter, highlighter) || highlighter == null) {
            return;
        }
        CodeHighlighter oldHighlighter = this.highlighter;
        // On the first call there is no previous highlighter, so nothing is cleared.
        if (oldHighlighter != null) {
            Editable editable = getEditable();
            ((BaseHighlighter) oldHighlighter).clearHighlight(editable);
        }
        this.highlighter = highlighter;
        Editable editable = getEditable();
        ((BaseHighlighter) highlighter).applyHighlight(editable);
        setCodeAndBackground(highlighter);
    }

    public final void showCode(CompilerLanguage language, String codes) {
        setCodes(codes);
        setLanguage(language);
    }

    public final void setLanguage(CompilerLanguage language) {
        // C, CPP, JAVA and PYTHON each get their own highlighter. Any other value, including null,
        // falls back to plain text. Each call makes a new instance.
        CodeHighlighter highlighter = language == CompilerLanguage.C ? new CHighlighter()
                : language == CompilerLanguage.CPP ? new CppHighlighter() :
                language == CompilerLanguage.JAVA ? new JavaLanguage() :
                        language == CompilerLanguage.PYTHON ? new PythonLanguageConfig()
                                : new PlainTextHighlighter();
        setCodesHighlight(highlighter);
    }
}

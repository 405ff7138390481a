/*
 * Python settings for the highlighter: keywords, '#' comments, triple-quoted strings, identifier
 * characters, and the indenter to use.
 */
package lang.python;

import android.util.Pair;

import highlight.BaseHighlighter;
import indent.Indenter;

import java.util.ArrayList;
import java.util.List;

public final class PythonLanguageConfig extends BaseHighlighter {

    @Override
    public final List<String> getKeywords() {
        return PythonKeywords.keywords;
    }

    @Override
    public final ArrayList<String> getSoftKeywords() {
        return new ArrayList<>();
    }

    @Override
    public final String getCommentPrefix() {
        return "#";
    }

    @Override
    public final ArrayList<Pair<String, String>> getStringDelimiters() {
        final ArrayList<Pair<String, String>> stringDelimiters = super.getStringDelimiters();
        // Each insert goes to index 0, so the list starts with ''' and then """, ahead of the
        // inherited delimiters.
        stringDelimiters.add(0, new Pair<>("\"\"\"", "\"\"\""));
        stringDelimiters.add(0, new Pair<>("'''", "'''"));
        return stringDelimiters;
    }

    @Override
    public final boolean isIdentifierBreak(char ch) {
        // Letters, digits (Unicode included) and '_' continue an identifier; anything else, such
        // as '.' or a space, ends it.
        return !Character.isLetterOrDigit(ch) && ch != '_';
    }

    @Override
    public final Indenter createIndenter() {
        return new PythonSymbolSupport();
    }
}

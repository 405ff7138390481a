/*
 * Colours the text in one left-to-right pass. At each position it tries a block comment, a line
 * comment, a string, a word and then a symbol, in that order. Each coloured run becomes a
 * ForegroundColorSpan recorded in tokenSpans, so the next pass can remove it. Bracket matching
 * keeps its background spans apart, in bracketSpans. Subclasses override the get* hooks, whose
 * word lists the constructor copies into sets for lookup.
 */
package highlight;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import indent.BaseIndenter;
import indent.Indenter;
import theme.HighlightStyle;

/**
 * Colours keywords, strings, comments, numbers and symbols of a language, and marks the bracket
 * that matches the one at the caret. Subclasses supply the language's words and rules.
 */
public class BaseHighlighter implements CodeHighlighter {

    public HighlightStyle highlightStyle = new HighlightStyle();

    public HighlighterListener listener;

    public final List<Pair<Character, Character>> bracketPairs;

    /** The two spans marking the current bracket pair. */
    public final List<Object> bracketSpans = new ArrayList<>();

    /** Every token span this highlighter has set, removed before the next pass. */
    public final List<Object> tokenSpans = new ArrayList<>();

    private final Set<String> keywords;
    private final Set<String> softKeywords;
    private final Set<Character> symbols;

    /**
     * These overridable getters run inside the superclass constructor, before any subclass fields
     * are initialised, so an override must not read its own instance fields.
     */
    public BaseHighlighter() {
        bracketPairs = getBracketPairs();
        keywords = new HashSet<>(getKeywords());
        softKeywords = new HashSet<>(getSoftKeywords());
        symbols = new HashSet<>(getSymbols());
    }

    public List<String> getKeywords() {
        return Collections.emptyList();
    }

    public List<String> getSoftKeywords() {
        return Collections.emptyList();
    }

    public List<Character> getSymbols() {
        return Collections.emptyList();
    }

    public List<Pair<Character, Character>> getBracketPairs() {
        List<Pair<Character, Character>> pairs = new LinkedList<>();
        pairs.add(new Pair<>('(', ')'));
        pairs.add(new Pair<>('[', ']'));
        return pairs;
    }

    public String getCommentPrefix() {
        return "//";
    }

    /** Pairs of string start and end marks, tried in order. */
    public ArrayList<Pair<String, String>> getStringDelimiters() {
        ArrayList<Pair<String, String>> delimiters = new ArrayList<>();
        delimiters.add(new Pair<>("\"", "\""));
        delimiters.add(new Pair<>("'", "'"));
        return delimiters;
    }

    public boolean isIdentifierBreak(char ch) {
        return !Character.isJavaIdentifierPart(ch);
    }

    public Indenter createIndenter() {
        return new BaseIndenter();
    }

    /** Re-colours the whole text. */
    public void applyHighlight(Editable editable) {
        // Only token spans are cleared here; the bracket-match spans stay until clearHighlight.
        removeSpans(editable, tokenSpans);
        HighlightStyle style = highlightStyle;
        String text = editable.toString();
        String commentPrefix = getCommentPrefix();
        // Block comments are recognised only when the line-comment prefix is "//", so a language
        // using "#" gets none.
        boolean blockComments = "//".equals(commentPrefix);
        List<Pair<String, String>> delimiters = getStringDelimiters();
        int length = text.length();
        int i = 0;
        while (i < length) {
            char ch = text.charAt(i);
            if (blockComments && text.startsWith("/*", i)) {
                int end = text.indexOf("*/", i + 2);
                end = end < 0 ? length : end + 2;
                setSpan(editable, style.getCommentColor(), i, end);
                i = end;
                continue;
            }
            // Without the isEmpty check, an empty prefix would match at every index. On a '\n' it
            // would give end == i, so i would never advance.
            if (!commentPrefix.isEmpty() && text.startsWith(commentPrefix, i)) {
                // The span stops before the newline, leaving the newline uncoloured.
                int end = text.indexOf('\n', i);
                end = end < 0 ? length : end;
                setSpan(editable, style.getCommentColor(), i, end);
                i = end;
                continue;
            }
            Pair<String, String> delimiter = findDelimiter(text, i, delimiters);
            if (delimiter != null) {
                // The search for the closing mark starts after the opening mark, so a mark such as
                // '"' can't close its own string.
                int end = findStringEnd(text, i + delimiter.first.length(), delimiter.second);
                setSpan(editable, style.getStringColor(), i, end);
                i = end;
                continue;
            }
            // A whole run of identifier characters is consumed, so "format" is never split and
            // "for" inside it is not coloured. A run starting with a digit, such as "12ab", takes
            // the number colour.
            if (!isIdentifierBreak(ch)) {
                int end = i + 1;
                while (end < length && !isIdentifierBreak(text.charAt(end))) {
                    end++;
                }
                String word = text.substring(i, end);
                if (Character.isDigit(ch)) {
                    setSpan(editable, style.getNumberColor(), i, end);
                } else if (keywords.contains(word) || softKeywords.contains(word)) {
                    setSpan(editable, style.getKeywordColor(), i, end);
                }
                i = end;
                continue;
            }
            if (symbols.contains(ch)) {
                setSpan(editable, style.getSymbolColor(), i, i + 1);
            }
            i++;
        }
    }

    /** Removes every span this highlighter has set. */
    public void clearHighlight(Editable editable) {
        removeSpans(editable, tokenSpans);
        removeSpans(editable, bracketSpans);
    }

    public void removeSpans(Editable editable, List<Object> spans) {
        for (Object span : spans) {
            editable.removeSpan(span);
        }
        spans.clear();
    }

    /**
     * Marks the bracket at index and the one that closes (forward) or opens (backward) it,
     * counting nested pairs of the same kind. Nothing is marked when there is no match.
     */
    public void applyBracketPair(Editable editable, char bracket, char matching, int index, boolean forward) {
        // depth counts nested same-kind brackets on the way. Forward from index 0 in "(a(b))": '('
        // at 2 makes depth 1 and ')' at 4 brings it back to 0. The ')' at 5 then matches, so 0 and
        // 5 are marked.
        int depth = 0;
        int step = forward ? 1 : -1;
        // The bounds check ends the scan at either end of the text, leaving nothing marked when no
        // bracket matches.
        for (int i = index + step; i >= 0 && i < editable.length(); i += step) {
            char ch = editable.charAt(i);
            if (ch == bracket) {
                depth++;
            } else if (ch == matching) {
                if (depth == 0) {
                    markBracket(editable, index);
                    markBracket(editable, i);
                    return;
                }
                depth--;
            }
        }
    }

    private void markBracket(Editable editable, int index) {
        BackgroundColorSpan span = new BackgroundColorSpan(highlightStyle.getBracketMatchColor());
        editable.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bracketSpans.add(span);
    }

    private void setSpan(Editable editable, int color, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tokenSpans.add(span);
    }

    private static Pair<String, String> findDelimiter(String text, int index, List<Pair<String, String>> delimiters) {
        for (Pair<String, String> delimiter : delimiters) {
            // The first delimiter in list order wins, so a longer mark must come before any
            // shorter mark it starts with.
            if (text.startsWith(delimiter.first, index)) {
                return delimiter;
            }
        }
        return null;
    }

    /** The end of a string: after its closing mark, or at the line end for a one-char mark. */
    private static int findStringEnd(String text, int from, String close) {
        // from is the index just after the opening mark.
        int i = from;
        while (i < text.length()) {
            char ch = text.charAt(i);
            // A backslash skips the next character, so \" does not close a string. Skipping past
            // the end just ends the loop.
            if (ch == '\\') {
                i += 2;
                continue;
            }
            if (text.startsWith(close, i)) {
                return i + close.length();
            }
            if (ch == '\n' && close.length() == 1) {
                return i;
            }
            i++;
        }
        // An unterminated string, or one ended by a trailing backslash, runs to the end of the
        // text.
        return text.length();
    }
}

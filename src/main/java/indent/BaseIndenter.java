/*
 * Indents after a newline has just been typed. It copies the leading spaces and tabs of the line
 * just ended and adds INDENT_UNIT when that line's last non-blank character is an opener. The
 * indent is inserted at the caret, and the caret is returned moved past it.
 */
package indent;

import android.text.Editable;

/**
 * After a typed newline, repeats the previous line's leading white space, and adds one level
 * when that line ends with '{' or ':'.
 */
public class BaseIndenter implements Indenter {

    public static final String INDENT_UNIT = "    ";

    @Override
    public int indent(Editable editable, int caret) {
        // The caret must lie in 1..length right after a '\n'; otherwise the text and caret are
        // left unchanged.
        if (caret <= 0 || caret > editable.length() || editable.charAt(caret - 1) != '\n') {
            return caret;
        }
        int lineEnd = caret - 1;
        int lineStart = lineEnd;
        while (lineStart > 0 && editable.charAt(lineStart - 1) != '\n') {
            lineStart--;
        }
        int textStart = lineStart;
        while (textStart < lineEnd && (editable.charAt(textStart) == ' ' || editable.charAt(textStart) == '\t')) {
            textStart++;
        }
        // For "  if x:\n" with the caret after the newline: lineStart is 0, textStart is 2 and
        // last lands on ':'. The indent is two spaces plus four, so the caret moves by 6.
        int last = lineEnd - 1;
        while (last >= textStart && Character.isWhitespace(editable.charAt(last))) {
            last--;
        }
        String indent = editable.subSequence(lineStart, textStart).toString();
        // On a blank or whitespace-only line last falls below textStart, so only that line's
        // whitespace is copied.
        if (last >= textStart && isIndentOpener(editable.charAt(last))) {
            indent += INDENT_UNIT;
        }
        if (indent.isEmpty()) {
            return caret;
        }
        editable.insert(caret, indent);
        return caret + indent.length();
    }

    public boolean isIndentOpener(char ch) {
        return ch == '{' || ch == ':';
    }
}

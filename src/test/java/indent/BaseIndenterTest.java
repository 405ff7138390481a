/*
 * Robolectric tests of BaseIndenter.indent, which is called with the caret just after an inserted
 * character. After a newline, the new line copies the previous line's leading spaces and adds four
 * more when that line ends in '{' or ':', and the returned caret is at the end of the text. When
 * the character before the caret is not a newline, the text and caret stay unchanged.
 */
package indent;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseIndenterTest {

    private static String typeNewline(String before, Indenter indenter) {
        Editable text = new SpannableStringBuilder(before + "\n");
        // The caret passed in is the end of the text, just after the typed newline.
        int caret = indenter.indent(text, text.length());
        assertEquals(text.length(), caret);
        return text.toString();
    }

    @Test
    public void newlineKeepsTheIndentAndOpensALevelAfterBraceOrColon() {
        BaseIndenter indenter = new BaseIndenter();
        assertEquals("  int a;\n  ", typeNewline("  int a;", indenter));
        // Two copied spaces plus four for the opening brace make six.
        assertEquals("  if (a) {\n      ", typeNewline("  if (a) {", indenter));
        assertEquals("def f():\n    ", typeNewline("def f():", indenter));
        // No leading spaces and no opener leave the bare newline.
        assertEquals("x = 1\n", typeNewline("x = 1", indenter));
    }

    @Test
    public void otherInsertionsAreLeftAlone() {
        Editable text = new SpannableStringBuilder("  a {b");
        // The character before caret 6 is 'b', not a newline, so nothing is inserted.
        assertEquals(6, new BaseIndenter().indent(text, 6));
        assertEquals("  a {b", text.toString());
    }
}

/*
 * Robolectric tests of the highlighters built on BaseHighlighter. The Java, Python and C
 * highlighters colour tokens with ForegroundColorSpans in the app's resource colours. A second
 * pass keeps the span count the same, and clearHighlight removes every span. Bracket matching
 * marks a pair while skipping nested pairs, in both scan directions. colorAt looks up the span
 * that covers exactly one token range.
 */
package highlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.prinovik.cppcoding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cfamily.CHighlighter;
import cylalix.JavaLanguage;
import lang.python.PythonLanguageConfig;

@RunWith(RobolectricTestRunner.class)
public class BaseHighlighterTest {

    private int color(int id) {
        // The colour is resolved through the application, so expected values come from the same
        // resources the highlighters use.
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    @Before
    public void setUp() {
        // Set before each test, so the highlighters can reach resources through the application.
        app.res.ResourceUtils.application = RuntimeEnvironment.getApplication();
    }

    /** The colour of the token span covering [start, end), or 0. */
    private static int colorAt(Editable text, int start, int end) {
        // getSpans also returns spans that only overlap the range, so only a span with exactly
        // these bounds counts. An uncoloured token and a missing span both give 0.
        for (ForegroundColorSpan span : text.getSpans(start, end, ForegroundColorSpan.class)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                return span.getForegroundColor();
            }
        }
        return 0;
    }

    @Test
    public void javaCodeIsColouredByTokenKindAndClearedAgain() {
        String code = "public int x = \"s\"; // note\n/* block */ y";
        Editable text = new SpannableStringBuilder(code);
        JavaLanguage highlighter = new JavaLanguage();
        highlighter.applyHighlight(text);

        // "public" spans [0, 6), "int" spans [7, 10) and the identifier "x" at [11, 12) gets no
        // colour.
        assertEquals(color(R.color.code_keyword_color), colorAt(text, 0, 6));
        assertEquals(color(R.color.code_keyword_color), colorAt(text, 7, 10));
        assertEquals(0, colorAt(text, 11, 12));
        int string = code.indexOf('"');
        // The string token is three characters, the two quotes and s.
        assertEquals(color(R.color.code_string_color), colorAt(text, string, string + 3));
        int comment = code.indexOf("//");
        // The line comment runs up to the newline and does not include it.
        assertEquals(color(R.color.code_comment_color), colorAt(text, comment, code.indexOf('\n')));
        int block = code.indexOf("/*");
        assertEquals(color(R.color.code_comment_color), colorAt(text, block, code.indexOf("*/") + 2));

        // A second pass replaces the spans instead of stacking them, and clearing removes all.
        int count = text.getSpans(0, text.length(), ForegroundColorSpan.class).length;
        highlighter.applyHighlight(text);
        assertEquals(count, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
        highlighter.clearHighlight(text);
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void pythonAndCUseTheirOwnCommentsStringsAndWords() {
        String python = "'''a # b''' # c";
        Editable text = new SpannableStringBuilder(python);
        new PythonLanguageConfig().applyHighlight(text);
        // '''a # b''' is 11 characters, and the # inside it stays part of the string. The real
        // comment starts at index 12, after the space.
        assertEquals(color(R.color.code_string_color), colorAt(text, 0, 11));
        assertEquals(color(R.color.code_comment_color), colorAt(text, 12, python.length()));

        Editable c = new SpannableStringBuilder("#include <stdio.h>");
        new CHighlighter().applyHighlight(c);
        // "#include" is the first 8 characters and gets the keyword colour in C.
        assertEquals(color(R.color.code_keyword_color), colorAt(c, 0, 8));
    }

    @Test
    public void bracketMatchSkipsNestedPairsInBothDirections() {
        Editable text = new SpannableStringBuilder("f(a(b)c)");
        JavaLanguage highlighter = new JavaLanguage();
        // In "f(a(b)c)" the forward scan starts at the '(' at index 1. The '(' at 3 and the ')' at
        // 5 cancel out, so the ')' at 7 is the match.
        highlighter.applyBracketPair(text, '(', ')', 1, true);
        assertMarked(text, highlighter, 1, 7);

        highlighter.removeSpans(text, highlighter.bracketSpans);
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
        // With the pair reversed and the scan going backward from the ')' at 5, the first '('
        // reached is at 3, with nothing nested between them.
        highlighter.applyBracketPair(text, ')', '(', 5, false);
        assertMarked(text, highlighter, 3, 5);

        // An unmatched bracket marks nothing.
        highlighter.removeSpans(text, highlighter.bracketSpans);
        // From the first '(' of "((" the scan never finds a closer, so no spans are added.
        highlighter.applyBracketPair(new SpannableStringBuilder("(("), '(', ')', 0, true);
        assertTrue(highlighter.bracketSpans.isEmpty());
    }

    /**
     * The two span starts are compared as min and max, so the order of the spans in bracketSpans
     * does not matter.
     */
    private static void assertMarked(Editable text, BaseHighlighter highlighter, int first, int second) {
        assertEquals(2, highlighter.bracketSpans.size());
        int a = text.getSpanStart(highlighter.bracketSpans.get(0));
        int b = text.getSpanStart(highlighter.bracketSpans.get(1));
        assertEquals(first, Math.min(a, b));
        assertEquals(second, Math.max(a, b));
    }
}

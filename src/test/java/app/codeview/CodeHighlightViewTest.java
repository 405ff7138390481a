/*
 * Checks the read-only code view. Showing Java code colours its keywords, the inner editor cannot
 * take focus, and switching the language recolours the text. Colouring is measured by counting
 * foreground spans whose colour equals the keyword colour resource.
 */
package app.codeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.interpreter.CompilerLanguage;

@RunWith(RobolectricTestRunner.class)
public class CodeHighlightViewTest {

    /** The read-only code view shows the code coloured for its language and takes no editing. */
    @Test
    public void showsHighlightedCodeThatCannotBeEdited() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CodeHighlightView view = new CodeHighlightView(activity, 0);
        view.showCode(CompilerLanguage.JAVA, "public class A {}");
        assertEquals("public class A {}", view.getCodes());
        Editable text = view.getEditableText();
        int keyword = activity.getColor(R.color.code_keyword_color);
        int coloured = 0;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == keyword) coloured++;
        }
        // In "public class A {}" the keywords are public and class, so exactly two spans carry the
        // keyword colour.
        assertEquals(2, coloured);
        assertFalse(view.realCodeEditorView.isFocusable());
        view.setLanguage(CompilerLanguage.PYTHON);
        // After the switch to Python, the first six characters ("public") carry no foreground
        // span, so the Java highlighting has been cleared.
        assertEquals(0, view.getEditableText().getSpans(0, 6, ForegroundColorSpan.class).length);
    }
}

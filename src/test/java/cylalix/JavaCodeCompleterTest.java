package cylalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.completion.CompletionResult;
import editor.view.CodeEditorView2;

@RunWith(RobolectricTestRunner.class)
public class JavaCodeCompleterTest {

    /** Java's local completion finds the expression at the caret and offers the classes and members it names. */
    @Test
    public void offersTheClassesAndFieldsDeclaredInTheFile() throws Exception {
        JavaCodeCompleter completer = new JavaCodeCompleter();
        for (int i = 0; i < 250 && completer.completer == null; i++) Thread.sleep(20);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CodeEditorView2 view = new CodeEditorView2(activity);
        activity.setContentView(view);
        String code = "class Helper { int counter; }\npublic class Main {\n  void run(Helper helper) {\n    Hel\n    helper.cou\n  }\n}\n";

        view.setText(code);
        shadowOf(Looper.getMainLooper()).idle();
        view.setSelection(code.indexOf("Hel\n") + 3);
        assertTrue(names(completer.getExtraCompletions(view)).toString(), names(completer.getExtraCompletions(view)).contains("Helper"));
        view.setSelection(code.indexOf("cou\n") + 3);
        assertTrue(names(completer.getExtraCompletions(view)).toString(), names(completer.getExtraCompletions(view)).contains("counter"));
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((CompletionResult) item).getName());
        return names;
    }
}

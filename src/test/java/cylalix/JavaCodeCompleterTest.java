package cylalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.completion.CompletionResult;
import app.interpreter.CompilerLanguage;
import com.prinovik.vide.program_run.ProgramRunActivityTest;
import editor.view.CodeEditorView2;

@RunWith(RobolectricTestRunner.class)
public class JavaCodeCompleterTest {

    @Before
    public void setUp() {
        // Frames follow the clock, so the editors' caret can't hold up the install's idling.
        ShadowChoreographer.setPaused(true);
    }

    /** Java's local completion finds the expression at the caret and offers the classes and members it names. */
    @Test
    public void offersTheClassesAndFieldsDeclaredInTheFile() throws Exception {
        String code = "class Helper { int counter; }\npublic class Main {\n  void run(Helper helper) {\n    Hel\n    helper.cou\n  }\n}\n";
        JavaCodeCompleter completer = ready(new JavaCodeCompleter());
        assertTrue(complete(completer, code, "Hel\n").toString(), complete(completer, code, "Hel\n").contains("Helper"));
        assertTrue(complete(completer, code, "cou\n").toString(), complete(completer, code, "cou\n").contains("counter"));
    }

    /** With the Java environment installed, the index of its platform classes offers their classes and members. */
    @Test
    public void offersThePlatformClassesAndTheirMembers() throws Exception {
        ProgramRunActivityTest.installEnvironment(CompilerLanguage.JAVA);
        String code = "public class Main {\n  void run(StringBuilder text) {\n    StringBuil;\n    text.appe;\n  }\n}\n";
        JavaCodeCompleter completer = ready(new JavaCodeCompleter());
        assertTrue(complete(completer, code, "Buil;").toString(), complete(completer, code, "Buil;").contains("StringBuilder"));
        assertTrue(complete(completer, code, "appe;").toString(), complete(completer, code, "appe;").contains("append(String)"));
    }

    /** A parameter of an earlier method does not hide the field that the method at the caret uses. */
    @Test
    public void resolvesTheFieldRatherThanAnEarlierMethodsParameter() throws Exception {
        String code = "class Helper { int counter; }\npublic class Main {\n  Helper helper;\n  void other(String helper) { }\n  void run() {\n    helper.cou\n  }\n}\n";
        JavaCodeCompleter completer = ready(new JavaCodeCompleter());
        assertTrue(complete(completer, code, "cou\n").toString(), complete(completer, code, "cou\n").contains("counter"));
    }

    /** Waits for the editor event that the completer posts to its handler thread (it loads the class index). */
    private static JavaCodeCompleter ready(JavaCodeCompleter completer) throws InterruptedException {
        for (int i = 0; i < 500 && completer.completer == null; i++) Thread.sleep(20);
        return completer;
    }

    /** The names offered with the caret where the given text ends in the code. */
    private static List<String> complete(JavaCodeCompleter completer, String code, String before) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CodeEditorView2 view = new CodeEditorView2(activity);
        activity.setContentView(view);
        view.setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.setSelection(code.indexOf(before) + before.length() - 1);
        List<String> names = new ArrayList<>();
        for (Object item : completer.getExtraCompletions(view)) names.add(((CompletionResult) item).getName());
        return names;
    }
}

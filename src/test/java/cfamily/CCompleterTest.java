/*
 * Opens a C project screen under Robolectric, types into the code editor and reads the names the
 * completion board offers, then checks several languages' keyword providers directly. The idle
 * helper alternates real sleeps with main-looper time, so work on other threads gets real time
 * while posted main-thread work is run.
 */
package cfamily;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;

import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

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
import app.settings.AppSettings;
import cylalix.JavaKeywords;
import lang.python.PythonKeywordProvider;

@RunWith(RobolectricTestRunner.class)
public class CCompleterTest {

    /**
     * Splits the wait into 20 ms steps, each a real sleep followed by 20 ms of main-looper time;
     * 600 gives 30 steps.
     */
    private static void idle(int millis) throws Exception {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static List<String> names(List<? extends CompletionResult> items) {
        List<String> names = new ArrayList<>();
        for (CompletionResult item : items) names.add(item.getName());
        return names;
    }

    /** Typing in a C file offers the language's keywords and the words typed before. */
    @Test
    public void typingOffersKeywordsAndRecentWords() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ShadowChoreographer.setPaused(true);
        // The static default language makes the new project a C one.
        CompilerLanguage.defaultLanguage = CompilerLanguage.C;
        CodesEditor editor = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        // Waits up to 100 rounds of 20 ms for the editor to receive its starting code.
        for (int i = 0; i < 100 && editor.getCodes().isEmpty(); i++) idle(20);
        editor.getRealCodeEditorView().requestFocus();
        Editable text = editor.getRealCodeEditorView().getText();
        editor.getRealCodeEditorView().setSelection(text.length());
        // counter is typed as a whole word first, then co starts a new word expected to match both
        // it and the keyword const.
        text.insert(text.length(), "\nint counter");
        text.insert(text.length(), ";\nco");
        idle(600);

        List<String> offered = names(editor.codeCompleteBoardView.listView.adapter.data);
        assertTrue(offered.toString(), offered.contains("const") && offered.contains("counter"));
    }

    /** Each language's keyword provider gives its own keywords for a prefix. */
    @Test
    public void eachLanguageOffersItsOwnKeywords() {
        assertTrue(names(CppKeywords.INSTANCE.provideWords("names")).contains("namespace"));
        assertTrue(names(JavaKeywords.INSTANCE.provideWords("imp")).contains("import"));
        assertTrue(names(PythonKeywordProvider.INSTANCE.provideWords("de")).contains("def"));
        // namespace is offered for C++ but the C provider offers nothing for the prefix names.
        assertTrue(names(CKeywords.INSTANCE.provideWords("names")).isEmpty());
    }
}

/*
 * Drives CodeProjectActivity twice under Robolectric to check editor state persistence. openEditor
 * waits for the editor's code to load. The first pass sets a selection and reads it back through
 * codeProject. The second pass runs with CodeEditorDataSaver's in-memory cache emptied, so the
 * values can only come from what the project stored.
 */
package app.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.view.code_editor.CodeEditorDataSaver;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BaseProjectTest {

    private static CodesEditor openEditor() throws Exception {
        CodesEditor editor = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        // Polls up to 100 times, about 2 s. Each round sleeps 20 ms of real time and advances the
        // paused main looper by 20 ms, so background loading and its main-thread posts can both
        // run. The editor is returned even if its codes are still empty.
        for (int i = 0; i < 100 && editor.getCodes().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return editor;
    }

    /** The caret and the last open file are kept in the project and come back when the file reopens. */
    @Test
    public void theCaretAndLastOpenFileComeBackOnReopen() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // With the choreographer paused, frames advance only with the looper clock that openEditor
        // moves forward.
        ShadowChoreographer.setPaused(true);
        CodesEditor editor = openEditor();
        String path = editor.getCurrentSelectedFilePath();
        editor.getRealCodeEditorView().setSelection(3, 7);
        // loadSelection returns a pair whose second element is the selection end, which is 7 for
        // the selection 3 to 7.
        assertEquals(7, (int) editor.codeProject.loadSelection(path).second);
        assertEquals(path, editor.codeProject.getLastOpenFile());

        // Emptying the saver's cache means the reopened editor can only get the caret and file
        // from what codeProject stored.
        CodeEditorDataSaver.Holder.INSTANCE.cache.clear();
        CodesEditor reopened = openEditor();
        assertEquals(path, reopened.getCurrentSelectedFilePath());
        assertEquals(3, reopened.getRealCodeEditorView().getSelectionStart());
        assertEquals(7, reopened.getRealCodeEditorView().getSelectionEnd());
    }
}

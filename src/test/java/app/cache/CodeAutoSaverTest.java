/*
 * Opens CodeProjectActivity, waits for its editor to select a file, and inserts a line at the
 * start of the text. It then checks that the file on disk and CodeCacheHolder's text cache both
 * end up holding the editor's whole text.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CodeAutoSaverTest {

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Each edit in the editor is written to the file and kept in the text cache. */
    @Test
    public void anEditIsSavedToTheFileAndTheCache() throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ShadowChoreographer.setPaused(true);
        CodesEditor editor = Robolectric.buildActivity(CodeProjectActivity.class).setup().get().codesEditor;
        // A file is selected only after the main looper runs. The loop waits up to 100 rounds,
        // each of 20 ms real time and 20 ms of looper time.
        for (int i = 0; i < 100 && editor.getCurrentSelectedFileItem() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        File file = new File(editor.getCurrentSelectedFilePath());
        editor.getRealCodeEditorView().getText().insert(0, "// saved\n");
        // The expected value is the editor's full text after the insert, not just the inserted
        // line.
        String expected = editor.getCodes();
        // This wait only sleeps and never idles the main looper, so the file must be written
        // without it, within about 2 seconds.
        for (int i = 0; i < 100 && !expected.equals(read(file)); i++) Thread.sleep(20);
        assertEquals(expected, read(file));
        // The cache is keyed by the file's absolute path.
        assertEquals(expected, CodeCacheHolder.instance.textCache.get(file.getAbsolutePath()));
    }
}

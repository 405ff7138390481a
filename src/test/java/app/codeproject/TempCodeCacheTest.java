/*
 * Checks that saving a snippet for a language writes it under that language's temporary project
 * directory and records its text in the shared code cache. The save runs asynchronously, so the
 * test waits on the callback before it inspects the project, the file and the cache.
 */
package app.codeproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.CodeCacheHolder;
import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.project.PythonCodeProject;
import model.CodeFileData;

@RunWith(RobolectricTestRunner.class)
public class TempCodeCacheTest {

    /** A course's "Run" writes its code into the language's one temp project and caches the text. */
    @Test
    public void aSavedSnippetLandsInTheLanguagesTempProject() throws Exception {
        CountDownLatch finished = new CountDownLatch(1);
        // Only the third argument counts the latch down, because the fourth callback does nothing.
        // If that path is taken, the await times out after five seconds and the assertion fails.
        TempCodeCache.submitSaveTask(CompilerLanguage.PYTHON,
                Collections.singletonList(new CodeFileData("main.py", "print(1)")), finished::countDown, () -> { });
        assertTrue(finished.await(5, TimeUnit.SECONDS));

        BaseProject project = TempCodeCache.INSTANCE.getProjectForLanguage(CompilerLanguage.PYTHON);
        assertTrue(project instanceof PythonCodeProject);
        assertEquals(new File(TempCodeCache.INSTANCE.rootDir, "single_temp_code_file_py"), project.projectDir);
        // Files are placed in the project's src folder, and the cache key is that file's absolute
        // path.
        File file = new File(project.projectDir, "src/main.py");
        assertEquals("print(1)", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("print(1)", CodeCacheHolder.instance.textCache.get(file.getAbsolutePath()));
    }
}

/*
 * Exercises project storage on disk. A CodeProjectManager rooted in a temporary folder creates,
 * finds and restores projects. The app-wide static manager deletes a project and frees its name
 * once its last file tab closes. createProject returns a FlaggedIntArray whose mask reports the
 * outcome and whose data holds the project. The second test uses the static projectStore and
 * INSTANCE rather than a fresh manager.
 */
package app.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.interpreter.CompilerLanguage;
import editor.CodeFileItem;

@RunWith(RobolectricTestRunner.class)
public class CodeProjectManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A created project writes its source, is found by its files, and a new start restores it from the registry. */
    @Test
    public void createdProjectsAreRegisteredAndRestored() throws Exception {
        CodeProjectManager store = new CodeProjectManager(tmp.getRoot().getPath());
        // restoreProjects runs before createProject, as at app start, even though the folder is
        // still empty.
        store.restoreProjects();
        FlaggedIntArray created = store.createProject(CompilerLanguage.CPP, "file_1_cpp", "file_1_cpp", "int main() {}");
        // Mask 0 means a fresh name. The repeat create below with the same name gives mask 1.
        assertEquals(0, created.mask);
        // Both name arguments are file_1_cpp, which gives root/file_1_cpp/src/file_1_cpp.cpp as
        // the source path.
        File source = new File(tmp.getRoot(), "file_1_cpp/src/file_1_cpp.cpp");
        assertEquals("int main() {}", new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
        assertEquals(created.data, store.getProjectForFile(source));
        assertEquals(1, store.createProject(CompilerLanguage.CPP, "file_1_cpp", "file_1_cpp", "").mask);
        // This folder's path only starts with the root's text (root + "2"). It must not match the
        // project, so a lookup that compared path prefixes alone would fail here.
        assertNull(store.getProjectForFile(new File(tmp.getRoot() + "2/file_1_cpp/src/x.cpp")));

        // A second manager over the same root has no in-memory state. restoreProjects must rebuild
        // the project, including its C++ type, from what the first manager wrote.
        CodeProjectManager restarted = new CodeProjectManager(tmp.getRoot().getPath());
        restarted.restoreProjects();
        BaseProject restored = restarted.getProjectForFile(source);
        assertTrue(restored instanceof CppProject);
        assertEquals(source, restored.listSourceFiles().getFirst());
    }

    /** Closing a tab deletes its file, and with the last file the project, whose name is handed out again. */
    @Test
    public void closingTheLastFileDeletesTheProjectAndRecyclesItsName() throws Exception {
        CodeProjectManager store = app.codeproject.CodeProjectManager.projectStore;
        String name = app.codeproject.CodeProjectManager.nextCodeFileName(CompilerLanguage.C);
        BaseProject project = (BaseProject) store.createProject(CompilerLanguage.C, name, name, "int main() {}").data;
        File source = project.listSourceFiles().getFirst();
        // Once the project exists its name is taken, so the next C name differs from it.
        assertFalse(name.equals(app.codeproject.CodeProjectManager.nextCodeFileName(CompilerLanguage.C)));

        // This is the index parsed from the project directory. The loop below waits for it to show
        // up in pendingFileIndexes after the close.
        int index = app.codeproject.CodeProjectManager.parseFileIndex(project.projectDir.getPath());
        app.codeproject.CodeProjectManager.INSTANCE.onFileClosed(new CodeFileItem(source.getPath()));
        // Deletion is not finished when onFileClosed returns, so this polls up to 100 × 20 ms for
        // the index to be handed back.
        for (int i = 0; i < 100 && !app.codeproject.CodeProjectManager.pendingFileIndexes.contains(index); i++) Thread.sleep(20);
        assertFalse(source.exists());
        assertFalse(project.projectDir.exists());
        assertFalse(store.hasProject(name));
        // The recycled index makes nextCodeFileName return the same name again.
        assertEquals(name, app.codeproject.CodeProjectManager.nextCodeFileName(CompilerLanguage.C));
    }
}

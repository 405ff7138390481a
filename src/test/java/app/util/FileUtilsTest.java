/*
 * Exercises FileUtils against a temporary folder: writing and reading text, copying a stream,
 * cleaning and deleting directories, name and size helpers, walking a tree, and asynchronous reads
 * that report through ReadCallback. Several paths sit below missing folders, so the tests also
 * show that parents are created on write.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeCreatesParentsAndReadsBackUtf8() {
        String path = new File(tmp.getRoot(), "a/b/main.cpp").getAbsolutePath();
        // writeString returns non-null on success and creates the missing a and b folders; the
        // Chinese text comes back unchanged through the UTF-8 read.
        assertTrue(FileUtils.writeString(path, "int main() { /* 你好 */ }", null) != null);
        assertEquals("int main() { /* 你好 */ }", FileUtils.readTextSync(path));
        assertTrue(FileUtils.isNonEmptyFile(path));
        // A file that does not exist reads as null rather than throwing.
        assertNull(FileUtils.readText(new File(tmp.getRoot(), "missing.txt")));
    }

    @Test
    public void streamIsCopiedToFileAndCallbackToldOfPath() throws Exception {
        File out = new File(tmp.getRoot(), "x/in.txt");
        List<String> told = new ArrayList<>();
        // The copy creates the missing x folder and, on success, tells the callback the output
        // file's absolute path.
        boolean ok = FileUtils.writeStreamToFile(new ByteArrayInputStream("1 2".getBytes(StandardCharsets.UTF_8)), out,
                new FileUtils.CopyCallback() {
                    @Override
                    public void onSuccess(String outputFilePath) {
                        told.add(outputFilePath);
                    }
                });
        assertTrue(ok);
        assertEquals("1 2", FileUtils.readText(out));
        assertEquals(out.getAbsolutePath(), told.get(0));
    }

    @Test
    public void deleteRemovesTreeAndCleanKeepsDirectory() throws Exception {
        File dir = tmp.newFolder("project");
        FileUtils.writeString(new File(dir, "src/a.c").getAbsolutePath(), "x", null);
        FileUtils.writeString(new File(dir, "b.c").getAbsolutePath(), "y", null);

        // cleanDirectory removes the contents, including the src subfolder, but keeps the
        // directory itself.
        assertTrue(FileUtils.cleanDirectory(dir));
        assertTrue(dir.isDirectory());
        assertTrue(FileUtils.isEmptyDirectory(dir));

        // createFile makes the missing c folder, so delete has a nested tree to remove.
        FileUtils.createFile(new File(dir, "c/d.py"));
        assertTrue(FileUtils.delete(dir));
        assertFalse(dir.exists());
        // A path that no longer exists counts as missing or empty.
        assertTrue(FileUtils.isMissingOrEmpty(dir));
    }

    @Test
    public void suffixKeepsItsDotAndNamesDropIt() {
        // The suffix keeps its dot; a name without a dot, or whose only dot leads it as in
        // .bashrc, has no suffix.
        assertEquals(".cpp", FileUtils.getFileSuffix("/sd/code/main.cpp"));
        assertEquals("", FileUtils.getFileSuffix("/sd/code/Makefile"));
        assertEquals("", FileUtils.getFileSuffix("/home/.bashrc"));
        // Only the last suffix is dropped, so archive.tar.gz becomes archive.tar.
        assertEquals("archive.tar", FileUtils.getFileNameWithoutSuffix("/d/archive.tar.gz"));
        // The source-file check ignores case, since Main.JAVA counts.
        assertTrue(FileUtils.isSourceFile("/d/Main.JAVA"));
        assertFalse(FileUtils.isSourceFile("/d/notes.txt"));
        // Sizes under 1024 stay in bytes; 1536 / 1024 = 1.5, shown with two decimals as 1.50KB.
        assertEquals("512B", FileUtils.formatFileSize(512));
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
    }

    @Test
    public void walkStopsAtFirstFileTheCallbackTakes() throws Exception {
        File dir = tmp.newFolder("out");
        FileUtils.createFile(new File(dir, "a/Main.class"));
        FileUtils.createFile(new File(dir, "b/Other.class"));
        List<String> seen = new ArrayList<>();
        // The callback accepts the first file it sees, so the walk stops there and reports found
        // although two class files exist.
        boolean found = FileUtils.walkFiles(dir, file -> {
            seen.add(file.getName());
            return true;
        });
        assertTrue(found);
        assertEquals(1, seen.size());
    }

    @Test
    public void asyncReadReachesWhicheverNamesTheCallbackOverrides() throws Exception {
        File file = tmp.newFile("t.py");
        FileUtils.writeString(file.getAbsolutePath(), "print(1)", null);
        // One count per callback; each anonymous ReadCallback overrides only the method its case
        // is expected to reach.
        CountDownLatch done = new CountDownLatch(2);
        String[] got = new String[2];
        FileUtils.readText(new FileUtils.ReadCallback() {
            @Override
            public void onLoaded(String path, String text) {
                got[0] = text;
                done.countDown();
            }
        }, file.getAbsolutePath());
        FileUtils.readTextFile(new FileUtils.ReadCallback() {
            @Override
            public void onFileReadError(String path, Exception e) {
                got[1] = path;
                done.countDown();
            }
        }, new File(tmp.getRoot(), "none.py").getAbsolutePath());
        // Both reads finish on other threads, so the test waits up to five seconds for them.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("print(1)", got[0]);
        assertTrue(got[1].endsWith("none.py"));
    }
}

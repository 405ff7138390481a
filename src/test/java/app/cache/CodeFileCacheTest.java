/*
 * Checks that the code cache reads a file's text once and then answers later loads of the same
 * path from its in-memory text map, even after the file changes on disk. A helper turns the
 * cache's callback-based load into a blocking call by waiting on a latch.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import codefile.CodeFileItem;

@RunWith(RobolectricTestRunner.class)
public class CodeFileCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Blocks until the listener reports either outcome. A failure also releases the latch, and
     * then null is returned because loaded was never set. The five-second await fails the test
     * instead of hanging if neither callback fires.
     */
    private static String load(CodeFileCache cache, File file) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> loaded = new AtomicReference<>();
        // The item carries only the absolute path, the same string the test later uses to look the
        // text up in textCache.
        cache.loadCode(new CodeFileItem(file.getAbsolutePath(), null, null), new NoOpLoadListener() {
            @Override
            public void onCodeLoaded(String path, String text) {
                loaded.set(text);
                done.countDown();
            }

            @Override
            public void onLoadFailed(String path, Throwable e) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return loaded.get();
    }

    /** The first load reads the file; later loads of the same path are served from the text cache. */
    @Test
    public void loadReadsTheFileOnceThenServesTheCache() throws Exception {
        File file = tmp.newFile("main.c");
        Files.write(file.toPath(), "int main(){}".getBytes(StandardCharsets.UTF_8));
        CodeFileCache cache = new CodeFileCache();

        assertEquals("int main(){}", load(cache, file));
        // Rewriting the file between loads proves that the second result came from the cache,
        // since a fresh read would return the new text.
        Files.write(file.toPath(), "changed on disk".getBytes(StandardCharsets.UTF_8));
        assertEquals("int main(){}", load(cache, file));
        assertEquals("int main(){}", cache.textCache.get(file.getAbsolutePath()));
    }
}

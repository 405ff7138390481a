/*
 * Exercises ImageLoader's local-file path and LoadingImageView's address check. setUp replaces the
 * loader's static executor, memory cache and disk cache with fresh ones for each test. Work
 * therefore runs on one background thread, which the asynchronous tests shut down and await before
 * reading what the callback recorded. The cases are: a decoded file landing in the memory cache
 * under its path, an invalid address reported through onError, a remote URL that loadLocalFile
 * declines, and a throwing onSuccess that does not trigger onError.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written by the callback and read only after awaitTermination confirms the executor's single
     * thread has finished.
     */
    private Bitmap loaded;
    private String loadedPath;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // One worker thread means that once shutdown and awaitTermination succeed, every queued
        // decode has run, and, as the asserts show, its callback too.
        ImageLoader.executor = Executors.newSingleThreadExecutor();
        ImageLoader.memoryCache = new BitmapMemoryCache();
        ImageLoader.diskCache = new DiskCache(app);
    }

    @Test
    public void aLocalFileIsDecodedAndKeptInMemoryUnderItsUri() throws Exception {
        File image = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8x6 PNG gives the loader a real image to decode; PNG compression ignores the
            // quality value of 100.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // started records whether loadLocalFile took on the load; the callback fields are checked
        // only after the executor drains.
        boolean started = ImageLoader.loadLocalFile(image.getAbsolutePath(), true, new ImageLoader.EmptyCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String filepath) {
                loaded = bitmap;
                loadedPath = filepath;
            }
        }, 1);

        ImageLoader.executor.shutdown();
        assertTrue(ImageLoader.executor.awaitTermination(10, TimeUnit.SECONDS));
        assertTrue(started);
        assertNotNull(loaded);
        assertEquals(image.getAbsolutePath(), loadedPath);
        // The memory cache is keyed by the path string exactly as it was passed in.
        assertNotNull(ImageLoader.memoryCache.cache.get(image.getAbsolutePath()));
    }

    @Test
    public void anAddressWithASpaceShowsTheErrorInsteadOfDownloading() {
        LoadingImageView view = new LoadingImageView(RuntimeEnvironment.getApplication());
        Exception[] error = new Exception[1];
        view.setImageLoadCallback(new ImageLoader.EmptyCallback() {
            @Override
            public void onError(Exception e) {
                error[0] = e;
            }
        });
        // The space makes the address invalid, and reload reports the error at once: error[0] is
        // checked with no waiting.
        view.setImageUrlOrPathWithoutLoad("http://exa mple.org/a.png");
        view.reload();
        assertNotNull(error[0]);
        // A loopback address with a port, an underscore and a query still counts as valid, so the
        // rejection above comes from the space and not from any of these parts.
        assertTrue(app.util.CommonUtils.isValidUrl("http://127.0.0.1:8080/a_b.png?x=1"));
    }

    @Test
    public void aRemoteUrlWithNoCachedFileIsLeftToTheDownloader() {
        // For an http address with no cached copy, loadLocalFile returns false at once, so there
        // is no executor work to await here.
        assertFalse(ImageLoader.loadLocalFile("https://example.org/a.png", false, new ImageLoader.EmptyCallback(), 1));
    }

    @Test
    public void aFailingSuccessHandlerIsNotAlsoToldOfAnError() throws Exception {
        File image = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        boolean[] errored = {false};
        ImageLoader.loadLocalFile(image.getAbsolutePath(), false, new ImageLoader.EmptyCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String filepath) {
                // The exception thrown from onSuccess must not be routed to onError of the same
                // callback; shutdown and await ensure the handler has finished before errored is
                // read.
                throw new IllegalStateException("handler failed");
            }

            @Override
            public void onError(Exception e) {
                errored[0] = true;
            }
        }, 1);

        ImageLoader.executor.shutdown();
        assertTrue(ImageLoader.executor.awaitTermination(10, TimeUnit.SECONDS));
        assertFalse(errored[0]);
    }
}

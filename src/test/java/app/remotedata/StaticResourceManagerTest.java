/*
 * Serves content from a local ContentServer, points the app at it, and runs ApiDocRepository's
 * refresh twice for the same document id and info file. Steps records each RefreshListener
 * callback in order and releases its latch on the first terminal callback. The first refresh must
 * download and then load version 1, unpacking it under apiDocDir. The second refresh, from a new
 * repository, must load the kept version 1 with no download step.
 */
package app.remotedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinovik.vide.learn.resource.api_doc.ApiDocumentItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.apidoc.ApiDocRepository;
import app.config.RefreshListener;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StaticResourceManagerTest {

    /** Records the steps of one refresh and counts down when it ends. */
    private static final class Steps extends RefreshListener {
        /**
         * A CopyOnWriteArrayList is used because callbacks can arrive on another thread while the
         * test reads the list after await.
         */
        final List<String> steps = new CopyOnWriteArrayList<>();
        /**
         * The count is 1, so whichever of loaded, load failed or request failed comes first
         * releases await. onDownloaded never counts down.
         */
        final CountDownLatch end = new CountDownLatch(1);

        @Override
        public void onDownloaded(DataItemInfo info) {
            steps.add("downloaded");
        }

        @Override
        public void onDataLoaded(LoadedData data, DataItemInfo info) {
            // The version is recorded so the order check can tell which version loaded, for
            // example "loaded 1".
            steps.add("loaded " + info.versionCode);
            end.countDown();
        }

        @Override
        public void onLoadFailed(DataItemInfo info, Throwable error) {
            steps.add("failed");
            end.countDown();
        }

        @Override
        public void onInfoRequestFailed(String url, network.ErrorType type, Throwable error) {
            steps.add("request failed");
            end.countDown();
        }
    }

    @Test
    public void aDownloadedVersionIsKeptAndTheNextStartLoadsItWithoutDownloading() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            server.pointApp();
            Steps first = new Steps();
            new ApiDocRepository(1, "c_doc_info.json").requestRefresh(first);
            // Waits up to 30 s. A false result means no terminal callback arrived in time.
            assertTrue(first.end.await(30, TimeUnit.SECONDS));
            assertEquals(List.of("downloaded", "loaded 1"), first.steps);
            // The unpacked item lands at 1/1 under apiDocDir, the same tail that the kept
            // apiDocDataDirPath must end with below.
            assertTrue(new File(ApiDocRepository.apiDocDir, "1/1/index.html").isFile());

            // A new manager over the same folder reads the kept item from its key-value store.
            ApiDocRepository next = new ApiDocRepository(1, "c_doc_info.json");
            Steps second = new Steps();
            next.requestRefresh(second);
            assertTrue(second.end.await(30, TimeUnit.SECONDS));
            assertEquals(1, next.cachedInfo.versionCode);
            assertTrue(((ApiDocumentItemInfo) next.cachedInfo).apiDocDataDirPath.endsWith("1/1"));
            // There is no "downloaded" step: the kept version 1 is loaded as it is.
            assertEquals(List.of("loaded 1"), second.steps);
        }
    }
}

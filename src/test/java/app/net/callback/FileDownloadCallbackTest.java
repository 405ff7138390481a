/*
 * Runs DownloadManager against a JDK HttpServer on loopback with three routes: a full body, a 404,
 * and a response cut short of its announced length. setUp makes Robolectric's ConnectivityManager
 * report an internet-capable active network and sets the static application fields the network
 * code reads. It then starts the server on a free port. Recorder records a save or a failure type
 * and releases a latch, so asynchronous tests wait on it; tests that override isDeferred to true
 * assert as soon as download returns.
 */
package app.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.res.ResourceUtils;
import app.util.NetworkUtils;
import network.ErrorType;
import network.NetworkCallbackListener;
import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadCallbackTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    /**
     * Both outcomes count down the same latch, so await returns after whichever comes first, and
     * the fields are read only after that.
     */
    private static class Recorder extends FileDownloadCallback {
        /**
         * A count of one means a single save or failure releases the waiting test.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean saved;
        ErrorType failure;

        Recorder(String path) {
            super(path);
        }

        @Override
        public void onFileSaved() {
            saved = true;
            done.countDown();
        }

        @Override
        public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
            failure = errorType;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        ResourceUtils.application = application;
        NetworkUtils.application = application;
        ConnectivityManager manager = application.getSystemService(ConnectivityManager.class);
        // The active network is given NET_CAPABILITY_INTERNET, so a connectivity check through
        // ConnectivityManager finds internet access.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);

        // Port 0 binds a free port, read back from getAddress below; a backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/main.c", exchange -> {
            byte[] body = "int main() { return 0; }\n".getBytes(StandardCharsets.UTF_8);
            // The announced length equals the body's byte count, so the client reads the body to
            // its end.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/files/gone.c", exchange -> {
            // A length of -1 means the 404 is sent with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/files/cut.c", exchange -> {
            // the connection drops after 10 of the 100 bytes announced
            exchange.sendResponseHeaders(200, 100);
            // Only 10 zero bytes are written before the close, leaving the client 90 bytes short
            // of the announced 100.
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aDownloadedBodyIsWrittenToTheFile() throws Exception {
        // The cache subfolder does not exist yet, so a passing test shows the save creates parent
        // directories.
        File out = new File(folder.getRoot(), "cache/main.c");
        Recorder recorder = new Recorder(out.getAbsolutePath());
        DownloadManager.download(base + "/files/main.c", recorder);

        // The ten-second bound turns a callback that never fires into a failed assert instead of a
        // hang.
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertTrue(recorder.saved);
        assertEquals("int main() { return 0; }\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aMissingPageFailsAsPageNotFound() throws Exception {
        Recorder recorder = new Recorder(new File(folder.getRoot(), "gone.c").getAbsolutePath());
        DownloadManager.download(base + "/files/gone.c", recorder);

        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        // A 404 status is reported as ErrorType.PAGE_NOT_FOUND.
        assertEquals(ErrorType.PAGE_NOT_FOUND, recorder.failure);
    }

    @Test
    public void aCallbackHandledInPlaceIsAnsweredBeforeDownloadReturns() {
        // With isDeferred true, the outcome is handled before download returns, so saved is
        // checked with no latch wait.
        Recorder recorder = new Recorder(new File(folder.getRoot(), "now/main.c").getAbsolutePath()) {
            @Override
            public boolean isDeferred() {
                return true;
            }
        };
        DownloadManager.download(base + "/files/main.c", recorder);

        assertTrue(recorder.saved);
    }

    @Test
    public void aDownloadCutOffMidwayReachesTheListenersOnlyAsAFailure() {
        List<String> heard = new ArrayList<>();
        Recorder recorder = new Recorder(new File(folder.getRoot(), "cut.c").getAbsolutePath()) {
            @Override
            public boolean isDeferred() {
                return true;
            }
        };
        // The listener is added before download so it hears the outcome; its record shows the
        // truncated body reaches listeners once, and only as a failure.
        recorder.addListener(new NetworkCallbackListener() {
            @Override
            public void handleRealResponse2(Call call, Response response) {
                heard.add("success");
            }

            @Override
            public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
                heard.add("failure");
            }
        });
        DownloadManager.download(base + "/files/cut.c", recorder);

        // saved stays false: a body cut short is never reported as a saved file.
        assertFalse(recorder.saved);
        assertEquals(List.of("failure"), heard);
    }
}

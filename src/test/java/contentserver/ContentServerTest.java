/*
 * Robolectric test of ContentServer, which serves a content directory over HTTP. pointApp stores
 * the server's URL prefix in the shared key-value store. A BasicKeyValue with the "ServerConfig"
 * prefix reads that prefix back, so KvStore.kvIns must be set before pointApp. The test expects
 * the written JSON file back with status 200, and 404 for a missing path and for an encoded
 * parent-directory path.
 */
package contentserver;

import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import keyvalue.BasicKeyValue;
import store.KvStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The store the app's server configuration reads its overrides from. */
    static final class ServerConfigStore extends BasicKeyValue {
        @Override
        public String getPrefixName() {
            // This name is put in front of each key, as in "ServerConfig_apiDocListUrl", so it
            // must match the name under which pointApp stores the prefix.
            return "ServerConfig";
        }
    }

    @Test
    public void theStoredOverrideLeadsToTheServedFileOverLoopbackOnly() throws Exception {
        File dir = new File(folder.getRoot(), "content/main/courses");
        dir.mkdirs();
        Files.write(new File(dir, "contents.json").toPath(), "{\"courses\":[]}".getBytes(StandardCharsets.UTF_8));
        // secret.txt lies beside "content" rather than inside it, so only a request that escapes
        // the served directory could reach it.
        Files.write(new File(folder.getRoot(), "secret.txt").toPath(), "no".getBytes(StandardCharsets.UTF_8));
        // A fresh store in the temporary folder: pointApp writes to it and ServerConfigStore reads
        // from it.
        KvStore.kvIns = MMKV.mmkvWithID("default", folder.newFolder("kv").getAbsolutePath());

        // try-with-resources closes the server even when an assertion fails.
        try (ContentServer server = new ContentServer(new File(folder.getRoot(), "content"))) {
            server.pointApp();
            String prefix = new ServerConfigStore().getStringValue2("releaseStaticResourceUrlPrefix");
            // Appending courses/contents.json to the stored prefix reaches the file written under
            // content/main/courses, so the prefix must end in a separator.
            HttpURLConnection ok = (HttpURLConnection) new URL(prefix + "courses/contents.json").openConnection();
            assertEquals(200, ok.getResponseCode());
            try (InputStream in = ok.getInputStream()) {
                assertEquals("{\"courses\":[]}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            assertEquals(404, ((HttpURLConnection) new URL(prefix + "missing.json").openConnection()).getResponseCode());
            // %2e%2e is the percent-encoded form of "..", so this request asks for secret.txt one
            // level above the served root, and the expected answer is 404.
            assertEquals(404, ((HttpURLConnection) new URL(server.url("/%2e%2e/secret.txt")).openConnection()).getResponseCode());
        }
    }
}

package contentserver;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void servesFilesOfItsFolderOverLoopbackOnly() throws Exception {
        File dir = new File(folder.getRoot(), "content/main/courses");
        dir.mkdirs();
        Files.write(new File(dir, "contents.json").toPath(), "{\"courses\":[]}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder.getRoot(), "secret.txt").toPath(), "no".getBytes(StandardCharsets.UTF_8));

        try (ContentServer server = new ContentServer(new File(folder.getRoot(), "content"))) {
            HttpURLConnection ok = (HttpURLConnection) new URL(server.url("/main/courses/contents.json")).openConnection();
            assertEquals(200, ok.getResponseCode());
            try (InputStream in = ok.getInputStream()) {
                assertEquals("{\"courses\":[]}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            assertEquals(404, ((HttpURLConnection) new URL(server.url("/main/missing.json")).openConnection()).getResponseCode());
            assertEquals(404, ((HttpURLConnection) new URL(server.url("/%2e%2e/secret.txt")).openConnection()).getResponseCode());
        }
    }
}

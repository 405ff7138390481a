/*
 * Checks that a downloaded settings file with a ServerConfig section replaces the app's built-in
 * server addresses. The test writes the settings into a temporary folder, serves that folder
 * through a local content server, downloads the file, and polls until the courses address no
 * longer starts with "https:".
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.callback.DownloadManager;
import app.settings.DownloadCallback;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ServerUrlOverridesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The settings the app downloads at start hold a "ServerConfig" object whose addresses replace the built-in ones. */
    @Test
    public void downloadedSettingsReplaceTheBuiltInAddresses() throws Exception {
        // The provider is a shared global, so the built-in values are checked before the download
        // changes them.
        ServerUrlProvider urls = GlobalRefs.serverUrlProvider;
        assertEquals("https://raw.files.example/main/courses/contents.json", urls.getCoursesUrl());
        assertEquals("https://packages.example/vicode/release/newest_package_info.json", urls.getNewestPackageInfoUrl());

        File settings = new File(folder.getRoot(), "settings.json");
        try (ContentServer server = new ContentServer(folder.getRoot())) {
            // Only two keys are set: the static resource prefix, from which the course and problem
            // addresses are built, and the newest package info address.
            Files.write(settings.toPath(), ("{\"ServerConfig\":{\"releaseStaticResourceUrlPrefix\":\"" + server.url("/main/")
                    + "\",\"newestPackageInfoUrl\":\"" + server.url("/v.json") + "\"}}").getBytes(StandardCharsets.UTF_8));
            // The loop below idles the main looper between checks, so callbacks queued by the
            // download can run.
            DownloadManager.download(server.url("/settings.json"), Collections.emptyMap(), new DownloadCallback());
            // Up to 100 checks 50 ms apart, about five seconds. The local server's address starts
            // with "http:", so the loop ends once the override is applied.
            for (int i = 0; i < 100 && urls.getCoursesUrl().startsWith("https:"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.url("/main/courses/contents.json"), urls.getCoursesUrl());
            // Problem addresses come from the same prefix as problems/<id>/problem_content.json,
            // here with id 7.
            assertEquals(server.url("/main/problems/7/problem_content.json"), urls.getProblemContentUrl(7));
            assertEquals(server.url("/v.json"), urls.getNewestPackageInfoUrl());
        }
    }
}

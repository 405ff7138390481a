/*
 * Opens the C library's API document screen against a local content server in two tests. One
 * checks that the web view loads a local index.html whose text is the document's. The other checks
 * that recreating the activity brings back its web fragment. openDocument builds the list item and
 * intent both tests share and returns the controller, so a test can recreate the activity.
 */
package com.prinovik.vide.learn.resource.api_doc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.apidoc.ApiDocListItem;
import app.apidoc.ApiDocWebFragment;
import app.settings.AppSettings;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ApiDocumentShowActivityTest {

    @Test
    public void downloadsUnpacksAndShowsTheDocument() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            ApiDocumentShowActivity activity = openDocument(server).get();
            // The activity adds its fragment under this tag, which is how the test reaches it.
            ApiDocWebFragment fragment = (ApiDocWebFragment) activity.getSupportFragmentManager().findFragmentByTag("ApiDocumentShowFragment");
            String url = null;
            // The web view may not exist yet, so the loop polls up to 100 times, 50 ms each, for
            // the URL it last loaded.
            for (int i = 0; i < 100 && url == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                url = fragment.webView == null ? null : shadowOf(fragment.webView).getLastLoadedUrl();
            }
            // The loaded URL is a file URI; turning it into a File gives the unpacked page on
            // disk. If nothing loaded in time, url is still null and URI.create throws here.
            File page = new File(URI.create(url));
            // The URL is the assertion message, so a failure shows what was loaded.
            assertTrue(url, page.getName().equals("index.html"));
            assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("printf: 格式化输出。"));
        }
    }

    @Test
    public void theDocumentScreenIsRecreatedAfterRotation() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            // recreate destroys the activity and creates it again from saved state, as a rotation
            // does, so the fragment has to come back under the same tag.
            ApiDocumentShowActivity activity = openDocument(server).recreate().get();
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ApiDocumentShowFragment") instanceof ApiDocWebFragment);
        }
    }

    /** Opens the C library's document as its list row does, from the given content server. */
    private static ActivityController<ApiDocumentShowActivity> openDocument(ContentServer server) throws Exception {
        server.pointApp();
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        ApiDocListItem item = new ApiDocListItem();
        item.docId = 1;
        item.docName = "C 标准库";
        item.docLanguage = "C";
        item.docZipFileInfoUrl = "c_doc_info.json";
        // The item travels as the api_document_item extra, so ApiDocListItem must be storable in
        // an intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApiDocumentShowActivity.class).putExtra("api_document_item", item);
        return Robolectric.buildActivity(ApiDocumentShowActivity.class, intent).setup();
    }
}

/*
 * Opens MainActivity on a chosen bottom tab with data from a local content server. openMainTab is
 * public so that other tests can reach pages the same way. The single test checks the home tab's
 * two top tab titles, waits for two document entries, then switches tabs and expects two code
 * examples.
 */
package app.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.prinovik.vide.framework.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.settings.AppSettings;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * Up to 100 rounds, each of 50 ms real sleep and 50 ms simulated looper time. A condition that
     * stays false just ends the wait without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the main screen with the content server's data, as after the first start, on the given tab's page. */
    public static Fragment openMainTab(ContentServer server, int tab) throws InterruptedException {
        // Called before the activity is built, so what it sets is in place for the activity's
        // first loads.
        server.pointApp();
        // The agreement flag is stored before setup, so the screen starts as it does once the
        // agreement has been accepted.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        // The editor tab's grammar indicator turns until a check ends: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab makes the pager create that page's fragment, tagged "f" plus the tab
        // index, and the wait polls for that tag.
        main.tabLayout.getTabAt(tab).select();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("f" + tab) != null);
        return main.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    /** The home tab's two top tabs list the server's API documents and code examples. */
    @Test
    public void theTopTabsListTheDocumentsAndTheExamples() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            HomePageFragment home = (HomePageFragment) openMainTab(server, 1);
            assertEquals("API 文档", home.tabLayout.getTabAt(0).getText().toString());
            assertEquals("代码示例", home.tabLayout.getTabAt(1).getText().toString());

            DocumentTabFragment docs = (DocumentTabFragment) home.getChildFragmentManager().findFragmentByTag("f0");
            // The documents list loads asynchronously from the server.
            waitFor(() -> docs.documentFragment.adapter.getDataCount() == 2);
            assertEquals(2, docs.documentFragment.adapter.getDataCount());

            home.tabLayout.getTabAt(1).select();
            // One simulated second lets the pager create and attach the "f1" page after the tab
            // switch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            CodeExamplesFragment examples = (CodeExamplesFragment) home.getChildFragmentManager().findFragmentByTag("f1");
            // The wait ends on any item, and the assertion then requires exactly two.
            waitFor(() -> examples.adapter.getDataCount() > 0);
            assertEquals(2, examples.adapter.getDataCount());
        }
    }
}

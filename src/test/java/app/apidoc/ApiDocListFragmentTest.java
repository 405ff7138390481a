/*
 * Opens main tab 1 of the home page against a local ContentServer and waits for the document list
 * to load two entries. It then empties the adapter and checks that a refresh loads both entries
 * back and stops the indicator. Last, it checks that tapping the second row starts
 * ApiDocumentShowActivity with that row's document.
 */
package app.apidoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinovik.vide.learn.resource.api_doc.ApiDocumentShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.homepage.DocumentTabFragment;
import app.homepage.HomePageFragment;
import app.homepage.HomePageFragmentTest;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ApiDocListFragmentTest {

    @Test
    public void theHomePageListsTheDocumentsAgainOnPullAndOpensOne() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (ContentServer server = ContentServer.start()) {
            HomePageFragment home = (HomePageFragment) HomePageFragmentTest.openMainTab(server, 1);
            // The child fragment tagged "f0" appears only after the main looper runs, so the test
            // waits for it before the cast.
            settle(() -> home.getChildFragmentManager().findFragmentByTag("f0") != null);
            DocumentTabFragment tab = (DocumentTabFragment) home.getChildFragmentManager().findFragmentByTag("f0");
            ApiDocListFragment list = tab.documentFragment;
            settle(() -> list.adapter.getItemCount() == 2);
            assertEquals("C 标准库", list.adapter.getItem(0).docName);

            // Emptying the adapter first means a count of 2 afterwards can only come from the
            // refresh.
            list.adapter.setData(true, Collections.emptyList());
            tab.contentWrapper.setRefreshing(true);
            // SwipeRefreshLayout keeps its listener in the private mListener field. Calling it
            // directly runs the refresh without simulating a pull gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.contentWrapper)).onRefresh();
            settle(() -> list.adapter.getItemCount() == 2 && !tab.contentWrapper.isRefreshing());
            assertEquals(2, list.adapter.getItemCount());
            assertFalse(tab.contentWrapper.isRefreshing());

            RecyclerView rows = find(list.getView());
            settle(() -> rows.getChildCount() == 2);
            // The second row is expected to hold the document with docId 4, which is read back
            // from the "api_document_item" extra of the started intent.
            rows.getChildAt(1).performClick();
            Intent opened = shadowOf(home.requireActivity()).getNextStartedActivity();
            assertEquals(ApiDocumentShowActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(4, ((ApiDocListItem) opened.getParcelableExtra("api_document_item")).docId);
        }
    }

    /**
     * Polls up to 100 times. Each round sleeps 50 ms of real time for background work and advances
     * the main looper by 50 ms. It gives up silently after about 5 seconds, leaving the caller's
     * assertions to fail.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A depth-first search that returns the first RecyclerView in the view tree, counting the view
     * itself, or null when there is none.
     */
    private static RecyclerView find(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

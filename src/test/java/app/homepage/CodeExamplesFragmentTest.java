/*
 * Exercises the home tab's code example list against a local content server. The first page lists
 * two examples and load-more adds a third. A refresh through the SwipeRefreshLayout listener goes
 * back to the first page's two, and a tap on the first item starts CodeExampleDetailActivity with
 * id 1. A further load past the last page must show the load-failed footer. An empty content
 * directory makes the first page fail, and then the loading view must be hidden. openExamples
 * reaches the fragment through the home page's pager, and settle pumps the main looper.
 */
package app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinovik.vide.framework.code_example.CodeExampleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CodeExamplesFragmentTest {

    @Test
    public void theExampleListLoadsMorePagesRefreshesToTheFirstAndOpensAnExample() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            CodeExamplesFragment examples = openExamples(server);
            // The wait also needs loading to have ended, so the next step begins from an idle
            // list.
            settle(() -> examples.adapter.getDataCount() == 2 && !examples.isLoadingMore);
            assertEquals(2, examples.adapter.getDataCount());

            // The listener is called directly, as a scroll to the end would call it.
            examples.codeExamplesRecyclerView.loadMoreListener.onLoadMore();
            settle(() -> examples.adapter.getDataCount() == 3 && !examples.isLoadingMore);
            assertEquals(3, examples.adapter.getDataCount());

            // SwipeRefreshLayout keeps its refresh listener in a private field, and calling
            // setRefreshing(true) does not notify it. The field is therefore read by reflection
            // and the listener called directly, after the refreshing state that a swipe would set.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            examples.refreshLayout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(examples.refreshLayout)).onRefresh();
            // A refresh reloads from the first page, so the count drops from 3 back to 2.
            settle(() -> examples.adapter.getDataCount() == 2 && !examples.isLoadingMore);
            assertEquals(2, examples.adapter.getDataCount());

            // A view holder exists only after the list has been laid out.
            settle(() -> examples.codeExamplesRecyclerView.findViewHolderForAdapterPosition(0) != null);
            examples.codeExamplesRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Robolectric records the started intent instead of launching the activity.
            Intent opened = shadowOf(examples.requireActivity()).getNextStartedActivity();
            assertEquals(CodeExampleDetailActivity.class.getName(), opened.getComponent().getClassName());
            // The first example's id is passed as the code_example_id extra.
            assertTrue(opened.getIntExtra("code_example_id", -1) == 1);
        }
    }

    @Test
    public void aLoadMorePastTheLastPageShowsTheLoadFailedFooter() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            CodeExamplesFragment examples = openExamples(server);
            settle(() -> examples.adapter.getDataCount() == 2 && !examples.isLoadingMore);
            examples.codeExamplesRecyclerView.loadMoreListener.onLoadMore();
            settle(() -> examples.adapter.getDataCount() == 3 && !examples.isLoadingMore);

            // There are three examples in all, so asking for another page fails, and the failed
            // footer replaces the loading one.
            examples.codeExamplesRecyclerView.loadMoreListener.onLoadMore();
            settle(() -> !examples.isLoadingMore);
            assertTrue(examples.adapter.loadFailedShown);
            assertTrue(!examples.adapter.loadingMoreShown);
        }
    }

    @Test
    public void aFailedFirstPageEndsTheLoadingView() throws Exception {
        // An empty directory as the server's root gives the first page request nothing to return.
        File empty = Files.createTempDirectory("content").toFile();
        try (ContentServer server = new ContentServer(empty)) {
            CodeExamplesFragment examples = openExamples(server);
            // A null loadingType means the loading state has ended, and the loading view must then
            // be gone.
            settle(() -> !examples.isLoadingMore && examples.loadingType == null);
            assertTrue(examples.loadingType == null);
            assertEquals(View.GONE, ((View) examples.progressLoadingView).getVisibility());
        }
    }

    /** Opens the home tab's code example page, as a user does, from the given content server. */
    private static CodeExamplesFragment openExamples(ContentServer server) throws Exception {
        HomePageFragment home = (HomePageFragment) HomePageFragmentTest.openMainTab(server, 1);
        // Item 1 of the home pager is the code example page, which the adapter tags "f1".
        home.homePageViewPager.setCurrentItem(1, false);
        settle(() -> home.getChildFragmentManager().findFragmentByTag("f1") != null);
        return (CodeExamplesFragment) home.getChildFragmentManager().findFragmentByTag("f1");
    }

    /**
     * Stops as soon as done is true, otherwise after 100 rounds: 5 s of real sleep and 5 s of
     * simulated looper time. It does not fail, so each caller asserts afterwards.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

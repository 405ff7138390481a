/*
 * Checks that a LastOpenedPageRestorer, registered as a page-change callback on a ViewPager2,
 * writes the selected page index into the MMKV store held by AppServices.kvIns. The test points
 * that shared static at a fresh store in a temporary folder. It then attaches a four-page pager to
 * a Robolectric activity and switches pages directly.
 */
package app.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppServices;

@RunWith(RobolectricTestRunner.class)
public class LastOpenedPageRestorerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSelectedMainPageIsStoredForTheNextStart() throws Exception {
        // The static store is replaced before any page change, so the callback's write lands in a
        // store rooted in this test's own folder and no earlier run's value can satisfy the
        // assert.
        AppServices.kvIns = MMKV.mmkvWithID("default", folder.getRoot().getAbsolutePath());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Four pages give indices 0 to 3, so index 3 is the last page and differs from the
                // default 0 that decodeInt returns when the key is absent.
                return 4;
            }
        });
        activity.setContentView(pager);
        pager.registerOnPageChangeCallback(new LastOpenedPageRestorer());

        // The assert follows with no looper idling, so the test relies on a non-smooth change
        // notifying the callback before setCurrentItem returns.
        pager.setCurrentItem(3, false);

        assertEquals(3, AppServices.kvIns.decodeInt("MainActivity_LastOpenedPageIndex", 0));
    }
}

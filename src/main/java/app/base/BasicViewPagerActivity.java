/*
 * Title-bar activity whose content is a ViewPager2 with tabs. initViews builds a
 * TabFragmentAdapter from createTabItems and attaches it to the pager. It then links a TabLayout
 * built in code through TabLayoutMediator, using a FragmentTabListener that reads each tab's title
 * back from this activity's fragmentAdapter. The tab strip goes into the top wrapper and the
 * bottom wrapper is hidden.
 */
package app.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.cppcoding.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicViewPagerActivity extends BasicTitleActivity {

    public ViewPager2 viewPager2;

    public ViewGroup topTabWrapperView;
    public ViewGroup bottomTabWrapperView;
    public LinearLayout rootContentView;

    public TabFragmentAdapter fragmentAdapter;

    public abstract ArrayList<TabItem> createTabItems();

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The super call runs the shared setup (logging, keyboard watcher, launcher) before the
        // pager is built.
        super.initViews(savedInstanceState);

        // Must be stored in the field before the mediator attaches, because
        // FragmentTabListener.onConfigureTab reads fragmentAdapter.tabItems from this activity.
        fragmentAdapter = new TabFragmentAdapter();

        rootContentView = findViewById(R.id.basic_viewpager2_activity_rootview);
        topTabWrapperView = rootContentView.findViewById(R.id.basic_viewpager2_activity_toptab);
        viewPager2 = rootContentView.findViewById(R.id.basic_viewpager2_activity_vp2);
        viewPager2.setAdapter(fragmentAdapter);
        bottomTabWrapperView = rootContentView.findViewById(R.id.basic_viewpager2_activity_bottomtab);

        final TabLayout mTabLayout = new TabLayout(this, null);
        // The owner must be this BasicViewPagerActivity, or onConfigureTab's cast throws
        // ClassCastException; attach() configures a tab for each adapter position.
        new TabLayoutMediator(mTabLayout, viewPager2, new FragmentTabListener(0, this)).attach();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        topTabWrapperView.addView(mTabLayout, layoutParams);

        bottomTabWrapperView.setVisibility(View.GONE);
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_basic_viewpager2;
    }

    public final class TabFragmentAdapter extends FragmentStateAdapter {

        public final List<TabItem> tabItems;

        public TabFragmentAdapter() {
            super(BasicViewPagerActivity.this);

            // createTabItems is called once, while the adapter is built, so the tab list is fixed
            // from then on; for example three items give three pages and three tabs.
            tabItems = createTabItems();
        }

        @Override
        public final int getItemCount() {
            return tabItems.size();
        }

        @NonNull
        @Override
        public final Fragment createFragment(int position) {
            TabItem item = tabItems.get(position);
            return item.getFragment();
        }
    }

    /**
     * Each item pairs a tab title with the fragment shown on that page.
     */
    public static abstract class TabItem {

        public abstract String getTitle();

        public abstract Fragment getFragment();
    }

}

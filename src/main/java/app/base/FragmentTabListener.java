package app.base;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.apidoc.ApiDocListFragment;
import app.codeview.CodeExampleListView;
import filelist.FileListAdapter;
import app.homepage.FragmentRefreshAction;
import app.homepage.DocumentTabFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One object serves several callback roles, and the owner's type must match the role used. Tabs
 * need a BasicViewPagerActivity. Refresh needs a DocumentTabFragment and item clicks need a
 * CodeExampleListView. A mismatch throws ClassCastException. (The symbol filter and completer
 * roles of the compiler's own code, which the JDK's javac does not call, are left out.)
 */
public final class FragmentTabListener implements TabLayoutMediator.TabConfigurationStrategy,
        SwipeRefreshLayout.OnRefreshListener,
        FileListAdapter.OnItemClickListener {
    public final Object owner;
    public final int kind;

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        BasicViewPagerActivity mActivity = (BasicViewPagerActivity) this.owner;
        BasicViewPagerActivity.TabFragmentAdapter adapter = mActivity.fragmentAdapter;

        // position indexes the same tabItems list that sets the page count, so titles follow page
        // order.
        String title = adapter.tabItems.get(position).getTitle();
        tab.setText(title);
    }

    public FragmentTabListener(int i, Object owner) {
        this.kind = i;
        this.owner = owner;
    }


    @Override
    public final void onRefresh() {
        DocumentTabFragment activity = (DocumentTabFragment) this.owner;

        ApiDocListFragment dataSource = activity.documentFragment;
        if (dataSource != null) {
            dataSource.loadApiDocList(false, new FragmentRefreshAction(activity));
        } else {
            SwipeRefreshLayout france = activity.contentWrapper;

            // With no data source, the refresh indicator is turned off at once so it does not stay
            // on.
            france.setRefreshing(false);
        }
    }

    @Override
    public final void onItemClick(int i, int i2) {
        // Only the second click argument is passed on; the first is ignored.
        CodeExampleListView.mainListener((CodeExampleListView) this.owner, i2);
    }
}

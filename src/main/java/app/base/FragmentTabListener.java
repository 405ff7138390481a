package app.base;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.apidoc.ApiDocListFragment;
import app.block.Block;
import app.block.NodeFilter;
import app.block.NodeOwner;
import app.codeview.CodeExampleListView;
import app.filelist.FileListAdapter;
import app.handle.Handle;
import app.homepage.FragmentRefreshAction;
import app.homepage.DocumentTabFragment;
import app.node.NodeSource;
import app.node.PageKind;
import app.node.PageNode;
import app.node.ScopeHolder;
import app.pager.PageBuilder;
import app.pager.PageFilter;
import app.pager.Pager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.source.SourceNode;

/**
 * One object serves several callback roles, and the owner's type must match the role used. Tabs
 * need a BasicViewPagerActivity. accepts needs a SourceNode for kind 4 and a NodeOwner otherwise.
 * complete needs a NodeSource for kind 3 and a Pager otherwise. Refresh needs a
 * DocumentTabFragment and item clicks need a CodeExampleListView. A mismatch throws
 * ClassCastException.
 */
public final class FragmentTabListener implements TabLayoutMediator.TabConfigurationStrategy,
        SwipeRefreshLayout.OnRefreshListener,
        FileListAdapter.OnItemClickListener, PageNode.Listener, NodeFilter {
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

    @Override
    public final boolean accepts(Object node) {
        switch (this.kind) {
            case 4: {
                SourceNode sourceNode = (SourceNode) this.owner;
                Block block = (Block) node;
                PageFilter.Scanner.Matcher matcher = new PageFilter.Scanner.Matcher(block.body);
                matcher.scan(sourceNode);
                return matcher.matched;
            }
            default: {
                NodeOwner obj = (NodeOwner) this.owner;
                PageNode node2 = (PageNode) node;
                // Owner is compared by identity. A node passes only if it is TYP and owned by this
                // exact object.
                return node2.kind == PageKind.NodeKind.TYP && node2.getOwner() == obj;
            }
        }
    }

    @Override
    public final void complete(PageNode node) {
        switch (this.kind) {
            case 3:
                ((NodeSource) this.owner).completer.complete(node);
                return;
            default: {
                Pager tabFragmentWrapper = (Pager) this.owner;

                PageNode.DataPage page = (PageNode.DataPage) node;
                // prepare runs before the builder is created from the page.
                page.prepare();
                PageBuilder pageBuilder = tabFragmentWrapper.builderFactory.create(page);
                Pager.LoadRunnable runnable = tabFragmentWrapper.new LoadRunnable(page, pageBuilder);

                // The value swap returns is handed back to swap in the finally block.
                Handle uid = tabFragmentWrapper.context.swap(pageBuilder.source.handle);
                SourceNode.ChildScope childScope = pageBuilder.source.createScope();

                // 执行期间临时切换当前作用域，结束后恢复
                ScopeHolder holder = tabFragmentWrapper.scopeHolder;
                Block.Scope scope = holder.current;
                holder.current = childScope;
                // The context handle and scope are restored even if execute throws.
                try {
                    runnable.execute(childScope);
                } finally {
                    tabFragmentWrapper.context.swap(uid);
                    tabFragmentWrapper.scopeHolder.current = scope;
                }
                return;
            }
        }
    }

    public FragmentTabListener(int i, Object owner) {
        this.kind = i;
        this.owner = owner;
    }


    /**
     * Never terminal, whatever kind is.
     */
    @Override
    public final boolean isTerminal() {
        return false;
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

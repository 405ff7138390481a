/*
 * Base for list fragments. createContentView inflates a layout holding one vertical RecyclerView,
 * installs the subclass's adapter, turns off overscroll effects and adds a divider decoration.
 * wrapView then returns that RecyclerView in place of the inflated root. Subclasses supply only
 * createAdapter.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.apidoc.ApiDocListFragment;
import decoration.ListDividerDecoration;
import app.res.ResourceUtils;

public abstract class BasicListFragment<D> extends BasicCommonFragment {

    public VerticalLinearLayoutRecyclerView listContentRV;

    public abstract ApiDocListFragment.ApiDocListAdapter createAdapter();

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_basic_list_content, container, false);

        listContentRV = contentView.findViewById(R.id.basic_list_content_rv);
        listContentRV.setAdapter(createAdapter());
        listContentRV.setOverScrollMode(View.OVER_SCROLL_NEVER);

        int color = ResourceUtils.getColor(R.color.divide_color);
        listContentRV.addItemDecoration(new ListDividerDecoration(listContentRV.getContext(), 1, 1, color));

        return contentView;
    }

    @Override
    public final View wrapView(View sourceView) {
        // Ignores sourceView; listContentRV is set only in createContentView, so before that call
        // this returns null.
        return listContentRV;
    }
}

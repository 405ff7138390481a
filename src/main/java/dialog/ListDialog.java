/*
 * Dialog whose content is a vertical RecyclerView. Its inner ItemAdapter sends every adapter hook
 * back to the outer dialog: data from getItems, view types from itemType, item views from
 * createItemView wrapped in an ItemHolder, and binding to bindItem with the holder's view and the
 * item cast to D. A subclass supplies only those methods.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import adapter.BasicRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDialog<ITEM_VIEW extends View, D, T extends BaseDialog<T>> extends BaseDialog<T> {
    public final ItemAdapter adapter;
    public VerticalLinearLayoutRecyclerView recyclerView;

    public abstract void bindItem(ITEM_VIEW itemView, int i, D d);

    public abstract View createItemView(int i, RecyclerView recyclerView);

    /**
     * The default returns a new empty list, so a subclass that does not override it shows no rows.
     */
    public List<D> getItems() {
        return new ArrayList<>();
    }

    public final class ItemAdapter extends BasicRecyclerViewAdapter {
        public ItemAdapter() {
            super();
        }

        @Override
        public final List<D> createDataList() {
            return ListDialog.this.getItems();
        }

        @Override
        public final int getItemViewType(int i) {
            return ListDialog.this.itemType(i);
        }

        @Override
        public final BasicRecyclerViewAdapter.BasicViewHolder createViewHolder(int i, RecyclerView recyclerView) {

            ListDialog listDialog = ListDialog.this;
            // ItemHolder is an inner class of the dialog, so it has to be created through the
            // dialog instance.
            return listDialog.new ItemHolder(listDialog.createItemView(i, recyclerView));

        }

        @Override
        public final void bindItem(BasicRecyclerViewAdapter.BasicViewHolder basicViewHolder, int i, Object obj) {
            ItemHolder itemHolder = (ItemHolder) basicViewHolder;

            ListDialog listDialog = ListDialog.this;
            View view = itemHolder.view;

            // The cast to D is unchecked; an item of the wrong type only fails inside the
            // subclass's bindItem.
            listDialog.bindItem(view, i, (D) obj);


        }
    }

    public final class ItemHolder extends BasicRecyclerViewAdapter.BasicViewHolder<ITEM_VIEW> {
        public ItemHolder(ITEM_VIEW itemview) {
            super(itemview);
        }
    }

    /**
     * A single view type 0 by default; overriding it lets createItemView build different views per
     * type.
     */
    public int itemType(int i) {
        return 0;
    }

    public ListDialog(Context context) {

        super(context);
        this.recyclerView = new VerticalLinearLayoutRecyclerView(context, null);
        this.adapter = new ItemAdapter();
    }

    @Override
    public final View createContentView() {
        this.recyclerView.setAdapter(this.adapter);
        ViewGroup frameLayout = new FrameLayout(getContext());
        frameLayout.addView(this.recyclerView, new ViewGroup.LayoutParams(-1, -1));
        // 2 is OVER_SCROLL_NEVER, which turns off the overscroll effect; the recycler fills the
        // wrapper frame in both directions.
        this.recyclerView.setOverScrollMode(2);
        return frameLayout;
    }
}

/*
 * Handles long clicks on SimpleRecyclerViewAdapter rows by passing the view, the holder's binding
 * position at click time and getItem's result to itemLongClickListener. It returns false when none
 * is set; NO_POSITION yields a null item.
 */
package adapter;

import android.view.View;

import listener.LongClickListener;

public final class SimpleLongClickListener extends LongClickListener {
    public final SimpleRecyclerViewAdapter adapter;
    public final SimpleRecyclerViewAdapter.SimpleViewHolder holder;

    public SimpleLongClickListener(SimpleRecyclerViewAdapter adapter, SimpleRecyclerViewAdapter.SimpleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        var index = holder.getBindingAdapterPosition();
        if (adapter.itemLongClickListener != null)
            return adapter.itemLongClickListener.onItemLongClick(v, index, adapter.getItem(index));
        return false;
    }
}

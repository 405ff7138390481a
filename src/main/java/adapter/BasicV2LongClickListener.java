/*
 * Handles long clicks on BasicRecyclerViewAdapterV2 rows by reading the holder's binding position
 * at click time and passing the view, position and getItem's result to itemLongClickListener. It
 * returns that listener's result, or false when none is set.
 */
package adapter;

import android.view.View;

import listener.LongClickListener;

public final class BasicV2LongClickListener extends LongClickListener {
    public final BasicRecyclerViewAdapterV2 adapter;
    public final BasicRecyclerViewAdapterV2.BasicV2ViewHolder holder;

    public BasicV2LongClickListener(BasicRecyclerViewAdapterV2 adapter, BasicRecyclerViewAdapterV2.BasicV2ViewHolder holder) {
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

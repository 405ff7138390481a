/*
 * Handles long clicks on BasicRecyclerViewAdapter rows. At click time it reads the holder's
 * binding position, gets that item through getData and passes the view, position and item to the
 * adapter's itemLongClickListener, returning that listener's answer.
 */
package adapter;

import android.view.View;

import listener.LongClickListener;

public final class BasicLongClickListener extends LongClickListener {
    public final BasicRecyclerViewAdapter adapter;
    public final BasicRecyclerViewAdapter.BasicViewHolder holder;

    public BasicLongClickListener(BasicRecyclerViewAdapter adapter, BasicRecyclerViewAdapter.BasicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // The position is read per click, so a reused holder reports its current row; NO_POSITION
        // (-1) makes getData log and return null.
        int index = holder.getBindingAdapterPosition();
        int realIndex = index;
        OnItemLongClickListener longClickListener = adapter.itemLongClickListener;
        if (longClickListener != null)
            return longClickListener
                    .onItemLongClick(v, index, ((BasicRecyclerViewAdapter) adapter).getData(realIndex));
        // With no listener set, the long click is reported as not consumed.
        return false;
    }
}

/*
 * Handles clicks on BasicRecyclerViewAdapterV2 rows. Only when the adapter has an
 * itemClickListener does it read the holder's binding position at click time and report the view,
 * that position and getItem's result for it.
 */
package adapter;

import android.view.View;

public final class BasicV2ClickListener implements View.OnClickListener {
    public final BasicRecyclerViewAdapterV2 adapter;
    public final BasicRecyclerViewAdapterV2.BasicV2ViewHolder holder;

    public BasicV2ClickListener(BasicRecyclerViewAdapterV2 adapter, BasicRecyclerViewAdapterV2.BasicV2ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            var index = holder.getBindingAdapterPosition();
            adapter.itemClickListener.onItemClick(v, index, adapter.getItem(index));
        }
    }
}

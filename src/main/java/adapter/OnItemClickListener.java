package adapter;

import android.view.View;

/**
 * Callback for a tap on an adapter item, given its position and data.
 */
public interface OnItemClickListener<D> {
    /**
     * target the clicked item
     *
     * @param itemView clicked item view.
     * @param index    position of the clicked item.
     * @param data     data at that position.
     */
    void onItemClick(View itemView, int index, D data);
}

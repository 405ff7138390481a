package adapter;

import android.view.View;

/**
 * Callback for a long press on an item; the return value is passed back as the long-click result.
 */
public interface OnItemLongClickListener<D> {
    /**
     * target the long clicked item
     *
     * @param itemView clicked item view.
     * @param index    position of the clicked item.
     * @param data     data at that position.
     */
    boolean onItemLongClick(View itemView, int index, D data);
}

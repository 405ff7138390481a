/*
 * Click listener built with the adapter and the row's data item; its onClick performs no work.
 */
package adapter;

import android.view.View;

public final class ViewClickListener<D, T extends ViewHolderAdapter.ViewHolder> implements View.OnClickListener {
    public final ViewHolderAdapter adapter;

    public final Object item;

    public ViewClickListener(ViewHolderAdapter adapter, T holder, int index, D itemData) {
        this.adapter = adapter;
        this.item = itemData;
    }

    @Override
    public final void onClick(View v) {
        // Clicks on the item view are not handled.
    }

}

/*
 * Button handler for editing one symbol. Confirm replaces the item at the stored position with the
 * typed symbol and notifies the data listener and the list; cancel just closes the dialog.
 */
package app.symbol2;

import com.prinovik.cppcoding.R;

import java.util.ArrayList;
import java.util.List;

import adapter.DataChangeListener;
import dialog.BaseDialog;
import dialog.ButtonListener;
import dialog.ListDialog;
import app.util.CollectionUtils;
import app.util.ToastUtils2;

public final class SymbolEditCallback implements ButtonListener {

    public final SymbolListAdapter adapter;
    public final int position;

    public SymbolEditCallback(SymbolListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPositive(BaseDialog dialog) {
        SymbolEditDialog dialog2 = (SymbolEditDialog)dialog;
        int offset = 0;
        // Text that is empty after getSymbolText strips all whitespace shows a warning and leaves
        // the dialog open.
        if (dialog2.getSymbolText().isEmpty()) {
            ToastUtils2.showToastResId(R.string.input_white_symbol_warn);
        } else {
            ListDialog.ItemAdapter listAdapter = adapter.adapter;
            SymbolListAdapter.SingleSymbolItemData item =
                    new SymbolListAdapter.SingleSymbolItemData(dialog2.getSymbolText());
            // The list holds one item, so the bounds check needs position + 1 < count, which
            // excludes the last position where the add item sits. With count 5, position 3 passes
            // and position 4 fails.
            ArrayList<Object> newItems = new ArrayList<>(1);
            newItems.add(item);
            // Replaces the existing items in place, starting at the edited position.
            if (!CollectionUtils.isNullOrEmpty(newItems) && position >= 0 && newItems.size() + position < listAdapter.getDataCount()) {
                for (Object newItem : newItems) {
                    ((List) listAdapter.data).set(position + offset, newItem);
                    offset++;
                }
                DataChangeListener dataChangeListener = listAdapter.dataChangeListener;
                if (dataChangeListener != null) {
                    dataChangeListener.onItemsChanged(newItems, listAdapter.data);
                }
                // Only the replaced range is redrawn.
                listAdapter.notifyItemRangeChanged(position, newItems.size());
            }
            // A position that fails the check still closes the dialog, without changing the list.
            dialog2.dismiss();
        }
    }

    @Override
    public void onNegative(BaseDialog dialog) {
        ((SymbolEditDialog)dialog).dismiss();
    }
}

/*
 * Button handler for the add-symbol dialog. Cancel closes the dialog. Confirm inserts the typed
 * symbol just before the list's last item, or shows a warning and keeps the dialog open when the
 * text is empty.
 */
package app.symbol2;

import com.prinovik.cppcoding.R;

import dialog.BaseDialog;
import dialog.ButtonListener;
import app.util.ToastUtils2;

public final class SymbolAddCallback implements ButtonListener {
    public final SymbolListAdapter adapter;

    public SymbolAddCallback(SymbolListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNegative(BaseDialog dialog) {
        ((SymbolEditDialog)dialog).dismiss();
    }

    @Override
    public void onPositive(BaseDialog dialog) {
        String symbolText = ((SymbolEditDialog)dialog).getSymbolText();
        if (symbolText.isEmpty()) {
            ToastUtils2.showToastResId(R.string.input_white_symbol_warn);
        } else {
            // Inserting at count - 1 keeps the add item last. For example, with 3 symbols plus the
            // add item (count 4), the new symbol goes to index 3.
            adapter.adapter.addItems(
                    adapter.adapter.getDataCount() - 1,
                    true,
                    new SymbolListAdapter.SymbolItem[] {new SymbolListAdapter.SingleSymbolItemData(symbolText)});
            ((SymbolEditDialog)dialog).dismiss();
        }
    }
}

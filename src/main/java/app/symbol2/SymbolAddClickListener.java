/*
 * Opens the symbol dialog for a clicked row. The add footer gets an empty dialog with an add
 * callback, while a symbol row gets a dialog filled with its symbol and an edit callback for its
 * position. Clicks on any other view are ignored.
 */
package app.symbol2;

import android.content.Context;
import android.view.View;

import adapter.OnItemClickListener;
import dialog.ButtonListener;

public final class SymbolAddClickListener implements OnItemClickListener {
    public final Context context;
    public final SymbolListAdapter adapter;

    public SymbolAddClickListener(Context context, SymbolListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        View itemView = v;
        SymbolListAdapter.SymbolItem item = (SymbolListAdapter.SymbolItem) data;
        SymbolEditDialog symbolEditDialog;
        ButtonListener<SymbolEditDialog> buttonListener;
        if (itemView instanceof SymbolListAdapter.AddSymbolFooterView) {
            symbolEditDialog = new SymbolEditDialog(this.context, "");
            buttonListener = new SymbolAddCallback(this.adapter);
        } else {
            if (!(itemView instanceof SymbolListAdapter.SymbolItemView)) {
                return;
            }
            // Here data must be a SingleSymbolItemData, which is what symbol rows hold.
            symbolEditDialog = new SymbolEditDialog(this.context, (((SymbolListAdapter.SingleSymbolItemData) item)).symbolData);
            buttonListener = new SymbolEditCallback(this.adapter, position);
        }
        symbolEditDialog.callback = buttonListener;
        symbolEditDialog.show();
    }
}

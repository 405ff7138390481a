/*
 * Click handler for the symbol strip. Clicking any symbol opens a SymbolListAdapter dialog over
 * the whole current symbol list, not just the clicked symbol. Before showing the dialog, it sets a
 * ContentChangeForwarder for the panel as the dialog adapter's data-change listener.
 */
package app.settings;

import android.content.Context;
import android.view.View;

import adapter.OnItemClickListener;

import app.symbol2.SymbolListAdapter;

import java.util.List;

public final class SymbolItemClickHandler implements OnItemClickListener {

    public final SymbolPanelView.SymbolRecyclerView listView;

    public final SymbolPanelView panel;

    public SymbolItemClickHandler(SymbolPanelView.SymbolRecyclerView listView, SymbolPanelView panel) {
        this.listView = listView;
        this.panel = panel;
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        SymbolPanelView.SymbolRecyclerView listView = this.listView;
        SymbolPanelView panel = this.panel;
        String symbol = (String) data;
        Context context = listView.getContext();
        // The dialog receives the adapter's own list object; no copy is made here.
        List<String> symbols = listView.adapter.data;
        SymbolListAdapter symbolDialog = new SymbolListAdapter(context, symbols);

        ContentChangeForwarder forwarder = new ContentChangeForwarder(panel);
        symbolDialog.adapter.dataChangeListener = forwarder;

        symbolDialog.show();
    }
}

package app.symbol2;

import android.view.View;

public final class SymbolDeleteClickListener implements View.OnClickListener {
    public final SymbolListAdapter adapter;
    public final int position;

    /**
     * The position is fixed when the row is bound and changes only when the row is bound again.
     */
    public SymbolDeleteClickListener(SymbolListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SymbolListAdapter adapter = this.adapter;
        int currentIndex = this.position;
        adapter.adapter.removeItems(currentIndex, 1);
    }
}

package app.symbol2;

import android.view.View;

public final class SymbolDeleteClickListener implements View.OnClickListener {
    public final SymbolListAdapter adapter;

    /**
     * A tap removes the row at its current position, which moves when rows above it go.
     */
    public SymbolDeleteClickListener(SymbolListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        SymbolListAdapter adapter = this.adapter;
        int currentIndex = adapter.recyclerView.getChildAdapterPosition((View) view.getParent());
        adapter.adapter.removeItems(currentIndex, 1);
    }
}

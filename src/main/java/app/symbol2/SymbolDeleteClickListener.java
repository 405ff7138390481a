package app.symbol2;

import android.view.View;

public final class SymbolDeleteClickListener implements View.OnClickListener {
    public final SymbolListAdapter adapter;
    public final int position;

    /**
     * The position is the one the row was bound at; a tap removes the row at its current position.
     */
    public SymbolDeleteClickListener(SymbolListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SymbolListAdapter adapter = this.adapter;
        int currentIndex = adapter.recyclerView.getChildAdapterPosition((View) view.getParent());
        adapter.adapter.removeItems(currentIndex, 1);
    }
}

/*
 * Shows a sideways-scrolling grid of tappable symbol strings for the code editor, with the row
 * count and font size read from AppSettings.keyValue when the view is built. Callers pass strings
 * through setSymbols or setSupportLanguage. Each string is wrapped in a SymbolItem and the list
 * goes to SymbolAdapter, which makes one SymbolViewHolder per item. Each holder reads the outer
 * view's symbolFontSize when bound, and taps go to the listener stored on the adapter by
 * setItemClickListener.
 */
package com.prinovik.vide.view.code_editor.special_symbol;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.symbol.SymbolInputManager;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicRippleTextView;

import java.util.ArrayList;
import java.util.List;

import keyvalue.BasicKeyValue;
import adapter.ItemViewBinder;
import adapter.OnItemClickListener;
import adapter.SimpleRecyclerViewAdapter;
import app.settings.AppSettings;

public final class SymbolBoardView extends FrameLayout {

    public final SymbolAdapter adapter = new SymbolAdapter();
    /**
     * Font size in dp, read by every SymbolViewHolder in bind; change it through
     * setSymbolFontSizeDp so that visible items are rebound.
     */
    public int symbolFontSize;
    public final GridLayoutManager layoutManager;

    public SymbolBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        BasicKeyValue keyValue = AppSettings.keyValue;
        symbolFontSize = keyValue.getIntValue2(15, "symbol_panel_font_size");
        BasicRecyclerView recyclerView = new BasicRecyclerView(context, attrs, 0);
        recyclerView.setId(R.id.symbol_board_recycler_view_id);
        layoutManager = new GridLayoutManager(context, attrs, 0, 0);
        // Orientation 0 is RecyclerView.HORIZONTAL, so the grid scrolls sideways and the span
        // count sets the number of rows, not columns.
        layoutManager.setOrientation(0);
        layoutManager.setSpanCount(keyValue.getIntValue2(2, "symbol_panel_rows_count"));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a new SymbolItem list sized to the input and replaces the adapter's data with it; a
     * null list throws, and an empty list clears the board.
     */
    public void setSymbols(List<String> symbolList) {
        List<SymbolItem> list = new ArrayList<>(symbolList.size());
        for (String s: symbolList) {
            list.add(new SymbolItem(s));
        }
        adapter.setData(true, list);
    }

    public void setItemClickListener(OnItemClickListener<SymbolItem> listener) {
        adapter.itemClickListener = listener;
    }

    public void setSupportLanguage(CompilerLanguage language) {
        setSymbols(SymbolInputManager.getSymbolList2(language));
    }

    /**
     * Zero, negative and unchanged sizes are ignored; otherwise notifyDataSetChanged rebinds every
     * item so bind applies the new size.
     */
    public void setSymbolFontSizeDp(int dp) {
        if (dp > 0 && this.symbolFontSize != dp) {
            this.symbolFontSize = dp;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts of zero or less are ignored, so the grid keeps its previous row count.
     */
    public void setSymbolRows(int count) {
        if (count > 0) {
            layoutManager.setSpanCount(count);
        }
    }

    public final class SymbolAdapter extends SimpleRecyclerViewAdapter<SymbolItem> {
        @Override
        public ItemViewBinder createItemView(int position, RecyclerView parent) {
            Context context = parent.getContext();
            return new SymbolViewHolder(context);
        }
    }

    /**
     * Inner (not static) so that bind can read the enclosing board's symbolFontSize.
     */
    public final class SymbolViewHolder extends BasicRippleTextView implements ItemViewBinder {

        public SymbolViewHolder(Context context) {
            super(context);
            setExistsClickInterval(false);
            int paddingV = Dimens.dpToPx(5);
            int paddingH = Dimens.dpToPx(12);
            setTextColor(Color.DKGRAY);
            setPadding(paddingH, paddingV, paddingH, paddingV);
        }

        @Override
        public View getItemView() {
            return this;
        }

        @Override
        public void bindAt(int position, Object data) {
            bind(data);
        }

        @Override
        public void bind(Object item) {
            SymbolItem symbol = (SymbolItem) item;
            // A null item shows empty text instead of throwing, and the size is applied again on
            // every bind because a recycled view may still carry an older size.
            setText(symbol == null ? "" : symbol.symbol);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, symbolFontSize);
        }
    }

    public static final class SymbolItem {

        public final String symbol;

        public SymbolItem(String symbol) {
            this.symbol = symbol;
        }
    }
}

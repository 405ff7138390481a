/*
 * Shows a horizontal strip of tool icons, one per ToolItem, inside a FrameLayout. setDataSet
 * passes the list to ToolPanelAdapter, which creates a ToolItemView for each row. Binding copies
 * each item's icon, click and long-click handlers and visibility onto its view, so the ToolItem
 * objects decide behaviour and the panel only renders them.
 */
package com.prinovik.vide.view.code_editor.tool_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.config.Dimens;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import java.util.List;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import tool.ToolItem;

/**
 * 代码编辑器工具面板
 */
public final class CodeEditorToolPanel extends FrameLayout {

    public final ToolPanelAdapter adapter;

    public CodeEditorToolPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built with getContext() and no attributes, so XML attributes given to this panel are not
        // passed on to the inner list.
        RecyclerView recyclerView = new HorizontalLinearLayoutRecyclerView(getContext(), null);
        adapter = new ToolPanelAdapter();
        addView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public void setDataSet(List<ToolItem> dataSet) {
        adapter.setData(true, dataSet);
    }

    public static final class ToolPanelAdapter extends SimpleRecyclerViewAdapter<ToolItem> {
        @Override
        public ItemViewBinder createItemView(int viewType, RecyclerView parent) {
            Context context = parent.getContext();
            return new ToolItemView(context);
        }
    }

    public static final class ToolItemView extends FrameLayout implements ItemViewBinder {

        public final BasicImageView iconView;

        public ToolItemView(Context context) {
            super(context);
            iconView = new BasicImageView(getContext());
            // The ripple background covers the whole padded cell, so the touch feedback spans more
            // than the icon itself.
            setBackground(Dimens.getDrawable(R.drawable.ripple_background_without_border));
            setClipToPadding(false);
            int paddingH = Dimens.PADDING_H;
            int paddingV = Dimens.PADDING_V;
            setPadding(paddingH, paddingV, paddingH, paddingV);
            addView(iconView);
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
            ToolItem toolItem = (ToolItem) item;
            // A null item returns early, so a recycled view keeps the icon, listeners and
            // visibility from its last bind.
            if (toolItem == null) return;
            // The icon is a fixed ICON_SIZE square, and the drawable is set as its background, so
            // the drawable fills that square.
            iconView.setLayoutParams(new LayoutParams(Dimens.ICON_SIZE, Dimens.ICON_SIZE));
            iconView.setBackground(Dimens.getDrawable(toolItem.iconResId));
            // on click
            setOnClickListener(toolItem.onClick);
            setOnLongClickListener(toolItem.onLongClick);
            // GONE rather than INVISIBLE, so hidden tools take up no space in the strip.
            setVisibility(toolItem.visible ? View.VISIBLE : View.GONE);
        }
    }
}

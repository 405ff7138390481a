/*
 * A vertical, non-reversed LinearLayoutManager whose default layout params make each child fill
 * the list's width and take its own content height.
 */
package com.eldatia.basic.view.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 垂直的 Linear Layout Manager
 */
public final class VerticalLinearLayoutManager extends LinearLayoutManager {
    public VerticalLinearLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    /**
     * RecyclerView falls back to these params for children that lack suitable RecyclerView layout
     * params.
     */
    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }
}

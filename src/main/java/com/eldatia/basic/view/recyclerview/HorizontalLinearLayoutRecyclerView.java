/*
 * A BasicRecyclerView that installs a horizontal, non-reversed LinearLayoutManager when built from
 * a context and attributes. The two-argument constructor delegates to the three-argument one.
 */
package com.eldatia.basic.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.view.BasicRecyclerView;

/**
 * 水平的Linear layout RecyclerView
 * 自带水平的Linear layout manager
 */
public class HorizontalLinearLayoutRecyclerView extends BasicRecyclerView {
    public HorizontalLinearLayoutRecyclerView() {
        super(null, null);
    }

    public HorizontalLinearLayoutRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLinearLayoutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        // Passing false keeps the layout unreversed, so the first item sits at the start edge.
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }
}

/*
 * RecyclerView base with only the two inflation constructors, so it cannot be built from a Context
 * alone.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView base.
 */
public class BasicRecyclerView extends RecyclerView {

    public BasicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

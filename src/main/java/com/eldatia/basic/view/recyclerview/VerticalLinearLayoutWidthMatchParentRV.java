/*
 * A vertical list whose children, when they lack their own layout params, fill its width. It does
 * this by returning an anonymous LinearLayoutManager from the overridden createLayoutManager. The
 * parent constructor calls that override, so this manager is in place once construction ends.
 */
package com.eldatia.basic.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 内部子项一定占满横向空间的垂直的Linear layout RecyclerView
 */
public class VerticalLinearLayoutWidthMatchParentRV extends VerticalLinearLayoutRecyclerView {
    public VerticalLinearLayoutWidthMatchParentRV(Context context) {
        // Passing null attrs reaches the parent's three-argument constructor, which gets
        // defStyleAttr 0.
        this(context, null);
    }

    public VerticalLinearLayoutWidthMatchParentRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context 必须指定context，不能为null
     */
    @Override
    public final LinearLayoutManager createLayoutManager(Context context) {
        // This gives the same MATCH_PARENT width and WRAP_CONTENT height defaults as
        // VerticalLinearLayoutManager, and final stops subclasses from replacing this manager.
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
        };
    }
}

/*
 * A BasicRecyclerView that installs, during construction, the LinearLayoutManager returned by
 * createLayoutManager, which is a VerticalLinearLayoutManager by default. It also narrows
 * getLayoutManager to the LinearLayoutManager type.
 */
package com.eldatia.basic.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eldatia.basic.view.BasicRecyclerView;

/**
 * 垂直的Linear layout RecyclerView
 * 自带垂直的Linear layout manager
 */
public class VerticalLinearLayoutRecyclerView extends BasicRecyclerView {
    public VerticalLinearLayoutRecyclerView() {
        super(null, null);
    }

    public VerticalLinearLayoutRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalLinearLayoutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Because this runs inside the constructor, a subclass override of createLayoutManager
        // executes before that subclass's own fields are initialized and must not depend on them.
        setLayoutManager(createLayoutManager(context));
    }

    /**
     * 覆盖它实现自定义布局管理器
     */
    public LinearLayoutManager createLayoutManager(Context context) {
        return new VerticalLinearLayoutManager(context);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // The cast throws ClassCastException if a non-linear manager was later set through
        // setLayoutManager.
        return (LinearLayoutManager) super.getLayoutManager();
    }
}

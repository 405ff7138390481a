package com.prinovik.vide.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LoadMoreEventListener;
import app.garvira.MultiTaskRunnable;

/**
 * A vertical list that asks its listener for more items when a scroll reaches the bottom.
 */
public class BasicLoadMoreLinearRecyclerView extends RecyclerView {

    public LoadMoreEventListener loadMoreListener;

    public BasicLoadMoreLinearRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public final void setLoadMoreEventListener(LoadMoreEventListener listener) {
        this.loadMoreListener = listener;
    }

    /** The check runs after the scroll's layout pass, through MultiTaskRunnable kind 9. */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            post(new MultiTaskRunnable(9, this));
        }
    }

    public static boolean isReachedBottom(BasicLoadMoreLinearRecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }

    public static boolean isLoadMoreEnabled(BasicLoadMoreLinearRecyclerView recyclerView) {
        return recyclerView.loadMoreListener != null && recyclerView.loadMoreListener.canLoadMore();
    }
}

package app.adapter;

import app.recyclerview.OnLoadMoreListener;

/**
 * A load-more listener that can refuse: the list asks canLoadMore before it calls onLoadMore.
 */
public interface LoadMoreEventListener extends OnLoadMoreListener {
    boolean canLoadMore();
}

package app.recyclerview;

/**
 * Told by a BasicLoadMoreLinearRecyclerView that its bottom was reached.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

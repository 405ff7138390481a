/*
 * Scroll listener bound to one BasicRecyclerView. On every scroll it logs the horizontal and
 * vertical deltas, then returns early when that view's layout manager is not a
 * LinearLayoutManager; otherwise it does nothing more, and scroll-state changes are ignored.
 */
package com.eldatia.basic.view;

import app.log.Logger;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 基础的列表视图的滚动监听器
 */
public final class BasicRecyclerViewScrollListener
		extends RecyclerView.OnScrollListener {

	/** 基础的列表视图 */
	public final BasicRecyclerView recyclerView;

	/** 构造 */
	public BasicRecyclerViewScrollListener(BasicRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		Logger.info("BasicRecyclerView", "onScrolled: dx: " + dx + ", dy: " + dy);

		// Tests the view stored at construction, not the recyclerView argument of this callback,
		// which shadows the field.
		if (!(this.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
	}

}

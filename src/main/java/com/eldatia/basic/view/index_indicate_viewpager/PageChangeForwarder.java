/*
 * Page-change listener tied to one IndicatePager; it passes each selected position to that pager's
 * updateIndicate, so swipes move the highlighted dot.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面切换转发器
 */
public final class PageChangeForwarder
		extends ViewPager.SimpleOnPageChangeListener {

	/** 所属的页面查看器 */
	public final IndexIndicateViewPager.IndicatePager owner;

	public PageChangeForwarder(IndexIndicateViewPager.IndicatePager owner) {
		super();
		this.owner = owner;
	}

	/**
	 * 适配页面选中情况的变化
	 * @param position 选中的索引
	 */
	@Override
	public final void onPageSelected(int position) {
		owner.updateIndicate(position);
	}

}

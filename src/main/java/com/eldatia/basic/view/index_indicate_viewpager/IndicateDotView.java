/*
 * Single indicator dot that shows one background when selected and another otherwise, starting
 * unselected; setIndexed swaps the background only when the state actually changes.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import android.content.Context;
import android.view.View;

import com.prinovik.cppcoding.R;

/**
 * 索引标识条目<br />
 * 单个索引标识视图，按是否选中切换背景
 */
public final class IndicateDotView
		extends View
		implements IndexIndicateViewPager.IndicateItem {

	/** 是否选中 */
	public boolean indexed;

	public IndicateDotView(Context context) {
		super(context, null, 0, 0);
		setBackgroundResource(R.drawable.indicate_view_not_indexed_bg);
	}

	@Override
	public final void setIndexed(boolean indexed) {
		// Equal states return at once and leave the background unchanged.
		if (this.indexed != indexed) {
			if (indexed) {
				setBackgroundResource(R.drawable.indicate_view_indexed_bg);
			} else {
				setBackgroundResource(R.drawable.indicate_view_not_indexed_bg);
			}
			this.indexed = indexed;
		}
	}

}

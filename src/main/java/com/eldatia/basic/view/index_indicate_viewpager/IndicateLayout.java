/*
 * Horizontal, centred row of indicator items. Its count field is maintained by
 * IndicatePager.setAdapter, and updateSelection clears the old item and marks the new one.
 * currentIndex starts at -1, so a first selection of 0 still counts as a change.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 索引标识布局<br />
 * 随同 {@link IndexIndicateViewPager.IndicatePager} 的分页添加而添加
 */
public final class IndicateLayout
		extends LinearLayout
		implements IndexIndicateViewPager.IndicateListener {

	/** 日志标签 */
	public static final String TAG = IndicateLayout.class.getSimpleName();

	/** 计数 */
	public int count;

	/** 当前索引 */
	public int currentIndex = -1;

	public IndicateLayout(Context context) {
		super(context, null, 0, 0);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 选择更新
	 * @param oldSelected 旧选择的索引
	 * @param newSelected 新选择的索引
	 */
	public final void updateSelection(int oldSelected, int newSelected) {
		// Equal indexes return without touching any child or currentIndex.
		if (oldSelected == newSelected) {
			return;
		}

		// Out-of-range indexes, such as -1 or a position past the last dot after shrinking, are
		// skipped; every child must implement IndicateItem because of the cast.
		if (oldSelected >=0 && oldSelected < getChildCount()) {
			IndexIndicateViewPager.IndicateItem indicateView = (IndexIndicateViewPager.IndicateItem)getChildAt(oldSelected);
			if (indicateView != null) {
				indicateView.setIndexed(false);
			}
		}
		if (newSelected >=0 && newSelected < getChildCount()) {
			IndexIndicateViewPager.IndicateItem indicateView = (IndexIndicateViewPager.IndicateItem)getChildAt(newSelected);
			if (indicateView != null) {
				indicateView.setIndexed(true);
			}
		}
		// Recorded even when out of range, so a later call passes it as the old index and it is
		// skipped there.
		currentIndex = newSelected;
	}

	/** @return 当前索引 */
	public int getCurrentIndex() {
		return currentIndex;
	}

}

/*
 * Vertical container with a pager that takes all spare height and an optional row of indicator
 * dots below it. IndicatePager keeps its own current index. Page swipes reach it through the
 * PageChangeForwarder it registers, and programmatic setCurrentItem calls go straight to
 * updateIndicate; both ask the IndicateLayout to move the highlight. The pager's setAdapter grows
 * or shrinks the dot row to the adapter's page count. The outer view keeps the adapter and
 * indicator so a replacement pager, or switching the indicator off and on, can be rewired to the
 * same state. The listener passed to setIndicate must be an IndicateLayout, because the pager
 * casts it.
 */
package com.eldatia.basic.view.index_indicate_viewpager;

import app.log.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.prinovik.cppcoding.R;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 索引标识查看器<br />
 * 以 {@link IndicatePager} 作为视图容器，底部添加索引的标识结构
 */
public class IndexIndicateViewPager
		extends LinearLayout {

	/** 索引标识监听器，索引标识布局的父接口 */
	public interface IndicateListener {}

	/** 索引标识条目，索引标识本项的父接口 */
	public interface IndicateItem {

		/** 索引标识的更改 */
		void setIndexed(boolean indexed);

	}

	/** 索引标识的页面查看器，索引标识查看器（ViewPager）具体执行功能 */
	public static final class IndicatePager
			extends ViewPager {

		/** 日志标签 */
		public static final String TAG = IndicatePager.class.getSimpleName();

		/** 索引标识监听器 */
		public IndicateListener indicateListener;

		/** 当前索引 */
		public int currentIndex;

		public IndicatePager(Context context) {
			super(context);
			// The forwarder's onPageSelected(position) calls updateIndicate on this pager.
			PageChangeForwarder forwarder = new PageChangeForwarder(this);
			addOnPageChangeListener(forwarder);
		}

		/**
		 * 设置适配器
		 * @param adapter 适配器
		 */
		@Override
		public void setAdapter(PagerAdapter adapter) {
			super.setAdapter(adapter);

			// Without an indicator or an adapter, only the superclass call takes effect.
			if (indicateListener != null && adapter != null) {
				int count = adapter.getCount();
				Logger.debug(TAG, "setAdapter, count:" + count);
				int newCount = adapter.getCount();
				IndicateLayout indicateLayout = (IndicateLayout)indicateListener;
				if (newCount < 0) {
					Logger.error(IndicateLayout.TAG, "newCount can not be negative!", true);
				} else {
					// Dots are rebuilt only when the page count differs from the last recorded
					// one.
					if (indicateLayout.count != newCount) {
						int curCount = indicateLayout.getChildCount();
						Logger.debug(IndicateLayout.TAG, "current child count: " + curCount + ", newCount: " + newCount);

						// 索引标识项多于新计数则移除，少于则补充
						if (curCount > newCount) {
							// Removes from the end; for example, 5 dots and 3 pages remove indexes
							// 4 and then 3.
							for (int i = 0, end = curCount - newCount; i < end; i++) {
								indicateLayout.removeViewAt(curCount - i - 1);
							}
						} else if (curCount < newCount) {
							for (int i = 0, end = newCount - curCount; i < end; i++) {
								IndicateDotView indicateView = new IndicateDotView(indicateLayout.getContext());
								int width = (int)indicateLayout.getResources().getDimension(R.dimen.image_show_indicate_view_width);
								LinearLayout.LayoutParams layoutParams =
										new LinearLayout.LayoutParams(width, (int)indicateLayout.getResources().getDimension(R.dimen.image_show_indicate_view_height));
								// Each side gets a third of the dot width, so a 12px dot has 4px
								// margins.
								layoutParams.leftMargin =
										layoutParams.rightMargin = width / 3;
								indicateView.setLayoutParams(layoutParams);
								indicateLayout.addView(indicateView);
							}
						}
						indicateLayout.count = newCount;
					}
					// Moves the highlight from the layout's current dot to dot 0. The layout
					// starts at -1, so the first adapter highlights the first dot; if dot 0 is
					// already highlighted, this does nothing.
					indicateLayout.updateSelection(indicateLayout.currentIndex, 0);
				}
			}
		}

		/**
		 * 更新索引标识
		 * @param position 新的索引
		 */
		public final void updateIndicate(int position) {
			Logger.debug(TAG, "updateIndicate: " + currentIndex + ", " + position);

			// The layout is told only when the index actually changes; the index is still recorded
			// without a listener, so an indicator attached later starts from the right page.
			if (indicateListener != null && currentIndex != position) {
				((IndicateLayout)indicateListener).updateSelection(currentIndex, position);
			}
			currentIndex = position;
		}

		@Override
		public void setCurrentItem(int item) {
			super.setCurrentItem(item);
			// When the page changes, the forwarder's onPageSelected also calls updateIndicate;
			// whichever call comes second finds the index equal and does nothing.
			updateIndicate(item);
		}

		/**
		 * 设置索引标识监听器
		 * @param indicateListener 索引标识监听器
		 */
		public void setIndicate(IndicateListener indicateListener) {
			this.indicateListener = indicateListener;
		}

		@Override
		public final void setCurrentItem(int item, boolean smoothScroll) {
			super.setCurrentItem(item, smoothScroll);
			updateIndicate(item);
		}
	}

	/** 适配器 */
	public PagerAdapter adapter;

	/** 索引标识的布局 */
	public IndicateLayout indicator;

	/** 是否需求索引标识 */
	public boolean indexIndicateEnabled = true;

	/** 页面 */
	public IndicatePager viewPager;

	public IndexIndicateViewPager(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 0);

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		viewPager = new IndicatePager(context);
		// MATCH_PARENT width and zero height with weight 1 give the pager the height left after
		// the indicator.
		LayoutParams layoutParams = new LayoutParams(-1, 0);
		layoutParams.weight = 1f;
		viewPager.setLayoutParams(layoutParams);
		if (viewPager.getLayoutParams() == null) {
			LayoutParams defaultParams = new LayoutParams(-1, 0);
			defaultParams.weight = 1f;
			viewPager.setLayoutParams(defaultParams);
		}
		addView(viewPager);

		// This flag is initialised to true, so construction always attaches an indicator.
		if (indexIndicateEnabled) {
			addIndicator(context);
			viewPager.setIndicate(indicator);
		}
	}

	/** 添加指示 */
	public final void addIndicator(Context context) {
		IndicateLayout layout = new IndicateLayout(context);
		// Full width and wrap-content height; being added after the pager, the indicator sits
		// below it.
		LayoutParams layoutParams = new LayoutParams(-1, -2);
		layoutParams.bottomMargin = (int)getResources().getDimension(R.dimen.image_show_indicate_bottom_margin);
		layout.setLayoutParams(layoutParams);
		indicator = layout;
		if (layout.getLayoutParams() == null) {
			LayoutParams defaultParams = new LayoutParams(-1, -2);
			defaultParams.bottomMargin = (int)getResources().getDimension(R.dimen.image_show_indicate_bottom_margin);
			indicator.setLayoutParams(defaultParams);
		}
		addView(indicator);
	}

	/** @return 页面 */
	public IndicatePager getViewPager() {
		return viewPager;
	}

	/** @return 适配器 */
	public PagerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置页面查看器
	 * @param viewPager 页面查看器
	 */
	public void setViewPager(IndicatePager viewPager) {
		if (this.viewPager == viewPager || viewPager == null) {
			return;
		}

		// A pager already attached to another parent is refused, since a view can have only one
		// parent.
		if (viewPager.getParent() != null) {
			throw new IllegalStateException("Argument viewPager had parent!");
		}
		removeView(this.viewPager);
		// Index 0 keeps the new pager above the indicator.
		addView(viewPager, 0);
		this.viewPager = viewPager;
		viewPager.setIndicate(indicator);
		// The stored adapter may still be null, in which case the pager skips the dot update.
		viewPager.setAdapter(adapter);
	}

	/**
	 * 设置适配器
	 * @param adapter 适配器
	 */
	public void setAdapter(PagerAdapter adapter) {
		if (adapter == null) {
			Logger.error("IndexIndicateViewPager", "Argument adatper can not be null!", true);
			return;
		}

		viewPager.setAdapter(this.adapter = adapter);
	}

	/** @return 当前页面的索引 */
	public int getCurrentPageIndex() {
		return viewPager.getCurrentItem();
	}

	/**
	 * 设置当前页面索引
	 * @param currentPage 当前页面索引
	 */
	public void setCurrentPage(int currentPage) {
		// Indexes outside 0 to adapter.getCount() (exclusive) are ignored.
		if (currentPage >= 0 && currentPage < adapter.getCount()) {
			// Reached only after setAdapter, since the range check above dereferences the stored
			// adapter; going through setCurrentItem keeps the dots in step.
			viewPager.setCurrentItem(currentPage);
		}
	}

	/**
	 * 设置是否需要索引索引
	 * @param needIndexIndicate 是否需要索引索引
	 */
	public void setNeedIndexIndicate(boolean needIndexIndicate) {
		// Nothing is rewired when the requested state equals the current one.
		if (indexIndicateEnabled != needIndexIndicate) {
			// 删除索引标识
			if (!needIndexIndicate && indicator != null) {
				int index = indexOfChild(indicator);
				if (index != -1) {
					removeViewAt(index);
				}
				// Dropping the reference means re-enabling builds a new, empty layout; it gets
				// dots only when the pager's adapter is set again.
				indicator = null;

			} else {
				if (indicator == null) {
					addIndicator(getContext());
				} else if (indexOfChild(indicator) == -1) {
					addView(indicator);
				}
			}
			// When disabled, the pager receives null, so updateIndicate skips the layout.
			viewPager.setIndicate(indicator);
		}

		indexIndicateEnabled = needIndexIndicate;
	}

}

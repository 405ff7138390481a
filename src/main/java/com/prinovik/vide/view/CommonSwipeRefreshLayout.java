/*
 * A pull-to-refresh layout that sets its progress spinner to the accent colour once, at
 * construction, so layouts using it need no colour setup.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prinovik.cppcoding.R;

import app.res.ResourceUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新视图
 *
 */

public final class CommonSwipeRefreshLayout extends SwipeRefreshLayout {
    public CommonSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        super.setColorSchemeColors(ResourceUtils.getColor(R.color.colorAccent));
    }
}

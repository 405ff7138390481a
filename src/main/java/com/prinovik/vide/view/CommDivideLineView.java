/*
 * A divider line whose colour is read from the divide_color resource at construction, so every
 * instance draws that colour without extra setup.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.DivideLineView;

import app.res.ResourceUtils;

/**
 * 分割线视图类
 *
 */

public final class CommDivideLineView extends DivideLineView {
    public CommDivideLineView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        super.setLineColor(ResourceUtils.getColor(R.color.divide_color));
    }
}

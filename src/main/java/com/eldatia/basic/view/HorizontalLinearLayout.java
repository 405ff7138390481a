/*
 * LinearLayout that sets horizontal orientation after super has read the XML attributes, so an
 * orientation attribute in a layout is overridden.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 水平线性布局
 */
public class HorizontalLinearLayout extends LinearLayout {

    public HorizontalLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}

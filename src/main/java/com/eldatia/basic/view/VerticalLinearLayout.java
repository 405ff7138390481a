/*
 * LinearLayout in which every constructor forces vertical orientation; the int constructor ignores
 * its number.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 垂直线性布局
 */
public class VerticalLinearLayout
		extends LinearLayout {

	public VerticalLinearLayout(Context context, int i) {
		// With no attribute set, only the default style attribute textViewStyle supplies values.
		super(context, null, android.R.attr.textViewStyle);
		setOrientation(VERTICAL);
	}

	public VerticalLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public VerticalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

}

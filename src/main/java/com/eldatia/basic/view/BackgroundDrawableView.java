package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A title-bar button that shows only its background drawable, as a square of the bar's icon size.
 */
public class BackgroundDrawableView extends View {

    public BackgroundDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + padding, widthMeasureSpec), resolveSize(size + padding, heightMeasureSpec));
    }
}

/*
 * Image view base on AppCompatImageView, which adds AppCompat's tint and background support; its
 * three constructors pass code, inflation and styled-inflation arguments straight through.
 */
package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's ImageView base.
 */
public class BasicImageView extends AppCompatImageView {

    public BasicImageView(Context context) {
        super(context);
    }

    public BasicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

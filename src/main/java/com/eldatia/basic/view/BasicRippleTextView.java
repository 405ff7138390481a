package com.eldatia.basic.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

/**
 * A TextView that shows a ripple when touched.
 */
public class BasicRippleTextView extends BasicTextView {

    /** Whether taps sooner than the click interval after the last one are dropped (unless set off). */
    public boolean existsClickInterval = true;

    public BasicRippleTextView(Context context) {
        this(context, null);
    }

    public BasicRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The mask bounds the ripple to the view; the content stays transparent.
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, new ColorDrawable(Color.WHITE)));
    }

    public void setExistsClickInterval(boolean existsClickInterval) {
        this.existsClickInterval = existsClickInterval;
    }
}

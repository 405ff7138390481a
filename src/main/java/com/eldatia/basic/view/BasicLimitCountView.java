package com.eldatia.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Shows "current/max" (for example an input's length against its limit, or a search match index
 * against the match count). maxCount is a plain field: after assigning it, call refreshCountText.
 */
public class BasicLimitCountView extends BasicTextView {

    public int maxCount;
    public int currentCount;

    public BasicLimitCountView(Context context) {
        this(context, null);
    }

    public BasicLimitCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        refreshCountText();
    }

    public void setCurrentCount(int count) {
        currentCount = count;
        refreshCountText();
    }

    public void refreshCountText() {
        setText(currentCount + "/" + maxCount);
    }
}

package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A module's name in the course overview; tapping it opens or closes the module. */
public final class ModuleNameView extends TextView {
    public ModuleNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}

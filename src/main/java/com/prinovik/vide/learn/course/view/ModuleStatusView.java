/*
 * A TextView that shows one mark per CourseStatus and starts with the NOT_START mark.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import app.course.CourseStatus;

/** A module's learn state as a mark: ○ not begun, ◐ being learned, ● finished. */
public final class ModuleStatusView extends TextView {
    public ModuleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, 0, padding);
        setLearnStatus(CourseStatus.NOT_START);
    }

    public final void setLearnStatus(CourseStatus status) {
        // Compared with ==, so any status but FINISHED or LEARNING, null too, shows the hollow
        // circle.
        setText(status == CourseStatus.FINISHED ? "●" : status == CourseStatus.LEARNING ? "◐" : "○");
    }
}

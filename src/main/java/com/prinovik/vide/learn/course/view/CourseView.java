/*
 * Stacks the progress head, at its own height, above the module list, which takes the rest of the
 * height. A CourseScrollListener built on this view is attached to the list, so the list's
 * scrolling reaches the head.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import course.CourseScrollListener;

/** The course overview: the progress head above the list of modules. */
public final class CourseView extends LinearLayout {
    public final CourseProgressView progressView;
    public final ModuleListView sectionView;

    public CourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressView = new CourseProgressView(context);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sectionView = new ModuleListView(context);
        sectionView.addOnScrollListener(new CourseScrollListener(this));
        // Zero height with weight 1 gives the list whatever height the head leaves over.
        addView(sectionView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}

package com.prinovik.vide.learn.course.show;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import section.Section;

/** The tabs above a section's pages, one icon per page (lesson or problem). */
public final class CourseContentPageIndicatorView extends TabLayout {
    public static final int COMPANION = 0;

    /** The section whose pages the tabs stand for. */
    public Section sectionContent;

    public CourseContentPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }
}

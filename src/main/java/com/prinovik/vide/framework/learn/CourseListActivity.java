/*
 * Shows a CourseListFragment under a title bar that has a quit view and the course-list title.
 */
package com.prinovik.vide.framework.learn;

import android.os.Bundle;

import com.prinovik.cppcoding.R;

import app.base.BasicTitleActivity;
import app.base.TitleBarHelper;
import app.course.CourseListFragment;

/** The course picker: it returns the picked course's id as "select_course_id". */
public final class CourseListActivity extends BasicTitleActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_course_list;
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBarHelper) {
        titleBarHelper.showQuitView();
        titleBarHelper.setTitle(getString(R.string.activity_title_course_list));
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // On a restore the fragment manager recreates the fragment itself, so it is added only on
        // a fresh start to avoid a second copy in the wrapper.
        if (savedInstanceState == null) {
            // The commit runs at once rather than being queued, and state loss is tolerated.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.course_list_fragment_wrapper, new CourseListFragment(), "CourseListFragment")
                    .commitNowAllowingStateLoss();
        }
    }
}

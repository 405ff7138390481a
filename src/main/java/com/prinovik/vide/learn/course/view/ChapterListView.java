/*
 * A vertical LinearLayout for chapter views; chapters starts as the immutable empty list, so it is
 * replaced, never added to. getAllSectionListView walks the current children and collects the
 * section container of each SingleChapterView into a new list on each call.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinovik.vide.learn.course.ChapterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import course.SingleChapterView;

/** A module's chapters, one SingleChapterView each. */
public final class ChapterListView extends LinearLayout {
    public List<ChapterInfo> chapters = Collections.emptyList();

    public ChapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The section lists of all chapters shown. */
    public final List<ViewGroup> getAllSectionListView() {
        List<ViewGroup> lists = new ArrayList<>();
        // Any child that is not a SingleChapterView is skipped, so the list can be shorter than
        // getChildCount(); with no children it is empty.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SingleChapterView) {
                lists.add(((SingleChapterView) child).sectionListView);
            }
        }
        return lists;
    }
}

package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.widget.TextView;

import com.prinovik.vide.learn.course.SectionInfo;
import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;

import java.util.EnumMap;
import java.util.Map;

import app.course.CourseStatus;
import app.course.CourseTips;
import app.course.SectionType;

/** One section in a chapter: its kind, name and state; tapping it opens the section reader. */
public final class SingleSectionView extends TextView {
    /** The last measured height of a section row, per section kind. */
    public static final Map<SectionType, Integer> heights = new EnumMap<>(SectionType.class);

    public SectionInfo sectionInfo;

    public SingleSectionView(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(3 * padding, padding, padding, padding);
        setOnClickListener(view -> {
            if (sectionInfo != null) {
                getContext().startActivity(CourseSectionContentShowActivity.createIntent(getContext(), sectionInfo));
            }
        });
    }

    public final void bindSection(SectionInfo section) {
        sectionInfo = section;
        refresh();
    }

    public final void refresh() {
        SectionInfo section = sectionInfo;
        if (section == null) {
            return;
        }
        String kind = section.type == SectionType.LESSON ? CourseTips.SECTION_LESSON_TIPS : CourseTips.SECTION_PRACTICE_TIPS;
        String mark = section.status == CourseStatus.FINISHED ? " ✓" : section.status == CourseStatus.LEARNING ? " …" : "";
        setText("[" + kind + "] " + section.name + mark);
    }

    /** The tag of a newly added section; it keeps its own background, not the tags' border. */
    public static final class NewInsertSectionTagView extends app.codeview.TagTextView {
        public NewInsertSectionTagView(Context context) {
            super(context);
        }
    }
}

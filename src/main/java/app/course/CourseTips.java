/*
 * Two section-type labels, read once from string resources when the class is first initialized.
 */
package app.course;

import com.prinovik.cppcoding.R;

import app.res.ResourceUtils;

public final class CourseTips {
    public static final String SECTION_LESSON_TIPS = ResourceUtils.getString(R.string.course_section_type_lesson_tips);
    public static final String SECTION_PRACTICE_TIPS = ResourceUtils.getString(R.string.course_section_type_practice_tips);
}

/*
 * Holds the pass tip and three fail tips, read from string resources once when the class is first
 * initialized. ProblemCheckListener picks one fail tip at random.
 */
package app.course.fragment;

import com.prinovik.cppcoding.R;

import app.res.ResourceUtils;

public final class SectionProblemTips {
	public static final String passedTips = ResourceUtils.getString(
			R.string.course_section_problem_passed_tips);

	public static final String[] notPassTips = {ResourceUtils.getString(
			R.string.course_section_problem_not_pass_tips1), ResourceUtils.getString(
			R.string.course_section_problem_not_pass_tips2), ResourceUtils.getString(
			R.string.course_section_problem_not_pass_tips3)};
}

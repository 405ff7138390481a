/*
 * When the answer-result animation ends, turns the check view's operate button into the
 * page-finish button. It sets the finish text and background color, and installs a
 * PageFinishClickListener so the next tap reports the page as finished.
 */
package app.course.fragment;

import android.animation.Animator;

import anim.AnimatorEndListener;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

import app.res.ResourceUtils;

public final class PageFinishAnimListener extends AnimatorEndListener {
	public final SectionProblemCheckView checkView;

	@Override
	public final void onAnimationEnd(Animator animator) {
		// The superclass handling runs first; the button changes only after the animation has
		// ended.
		super.onAnimationEnd(animator);
		checkView.operateBtn.setText(ResourceUtils.getString(R.string.course_section_page_finish_text));
		checkView.operateBtn.setBackgroundColor(
				ResourceUtils.getColor(R.color.course_content_page_finish_view_background_color));
		checkView.operateBtn.setOnClickListener(new PageFinishClickListener(checkView));
	}

	public PageFinishAnimListener(SectionProblemCheckView sectionProblemCheckView) {
		super();
		this.checkView = sectionProblemCheckView;
	}
}

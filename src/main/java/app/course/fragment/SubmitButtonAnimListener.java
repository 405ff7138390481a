/*
 * When the result view's dismiss animation ends, returns the operate button to its submit state.
 * It sets the check background, a SubmitClickListener and the submit text, completing the
 * try-again cycle started by TryAgainClickListener.
 */
package app.course.fragment;

import android.animation.Animator;

import anim.AnimatorEndListener;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

import app.res.ResourceUtils;

public final class SubmitButtonAnimListener extends AnimatorEndListener {
	public final SectionProblemCheckView checkView;

	@Override
	public final void onAnimationEnd(Animator animator) {
		// The button is reset only after the dismiss animation finishes.
		super.onAnimationEnd(animator);
		checkView.operateBtn.setBackgroundColor(ResourceUtils.getColor(R.color.course_problem_check_view_background_color));
		checkView.operateBtn.setOnClickListener(new SubmitClickListener(checkView));
		checkView.operateBtn.setText(ResourceUtils.getString(R.string.course_section_problem_answer_submit_text));
	}

	public SubmitButtonAnimListener(SectionProblemCheckView sectionProblemCheckView) {
		super();
		this.checkView = sectionProblemCheckView;
	}

}

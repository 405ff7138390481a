/*
 * When the answer-result animation ends after a wrong answer, turns the operate button into a
 * try-again button. It sets the try-again text, the check background color and a
 * TryAgainClickListener, so the next tap hides the result.
 */
package app.course.fragment;

import android.animation.Animator;

import anim.AnimatorEndListener;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

import app.res.ResourceUtils;

public final class TryAgainAnimListener extends AnimatorEndListener {
	public final SectionProblemCheckView checkView;

	@Override
	public final void onAnimationEnd(Animator animator) {
		// The superclass handling runs first; the button changes only after the animation has
		// ended.
		super.onAnimationEnd(animator);
		checkView.operateBtn.setText(ResourceUtils.getString(R.string.course_section_problem_try_again_text));
		checkView.operateBtn.setBackgroundColor(ResourceUtils.getColor(R.color.course_problem_check_view_background_color));
		checkView.operateBtn.setOnClickListener(new TryAgainClickListener(checkView));
	}

	public TryAgainAnimListener(SectionProblemCheckView sectionProblemCheckView) {
		super();
		this.checkView = sectionProblemCheckView;
	}

}

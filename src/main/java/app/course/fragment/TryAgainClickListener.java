/*
 * Debounced handler for the try-again state. It notifies the operate-button listener, then hides
 * the result view over 200 ms, and a SubmitButtonAnimListener restores the submit button when that
 * animation ends.
 */
package app.course.fragment;

import android.view.View;

import app.widget.DebouncedClickListener;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class TryAgainClickListener extends DebouncedClickListener {
	public final SectionProblemCheckView checkView;

	@Override
	public final void onDebouncedClick(View v) {
		super.onDebouncedClick(v);
		SectionProblemCheckView.OperateBtnClickListener operateBtnClickListener = checkView.getOperateBtnClickListener();
		if (operateBtnClickListener != null) {
			operateBtnClickListener.onTryAgainClick(v);
		}
		// The dismissal runs even when no listener is set, so the button always returns to submit.
		SectionProblemCheckView checkview = checkView;
		SubmitButtonAnimListener submitButtonAnimListener = new SubmitButtonAnimListener(checkview);
		checkview.answerResultView.dismissWithBottomToTopAnimation(
				200L, submitButtonAnimListener);
	}

	public TryAgainClickListener(SectionProblemCheckView sectionProblemCheckView) {
		super(null);
		checkView = sectionProblemCheckView;
	}

}

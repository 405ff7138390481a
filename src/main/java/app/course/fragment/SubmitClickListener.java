/*
 * Debounced handler for the operate button in its submit state. After the base handling, it passes
 * the tap to the check view's operate-button listener as a submit click. It does nothing when no
 * listener is set.
 */
package app.course.fragment;

import android.view.View;

import app.widget.DebouncedClickListener;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class SubmitClickListener extends DebouncedClickListener {
	public final SectionProblemCheckView checkView;

	@Override
	public void onDebouncedClick(View v) {
		super.onDebouncedClick(v);
		SectionProblemCheckView.OperateBtnClickListener operateBtnClickListener = checkView.getOperateBtnClickListener();
		if (operateBtnClickListener != null) {
			operateBtnClickListener.onSubmitClick(v);
		}
	}

	public SubmitClickListener(SectionProblemCheckView sectionProblemCheckView) {
		super(null);
		checkView = sectionProblemCheckView;
	}

}

/*
 * Debounced handler for the operate button in its page-finish state. After the base handling, it
 * passes the tap to the check view's operate-button listener as a page-finish click. It does
 * nothing when no listener is set.
 */
package app.course.fragment;

import android.view.View;

import app.widget.DebouncedClickListener;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

public final class PageFinishClickListener extends DebouncedClickListener {
	public final SectionProblemCheckView checkView;

	@Override
	public final void onDebouncedClick(View v) {
		super.onDebouncedClick(v);
		SectionProblemCheckView.OperateBtnClickListener operateBtnClickListener = checkView.getOperateBtnClickListener();
		if (operateBtnClickListener != null) {
			operateBtnClickListener.onPageFinishClick(v);
		}
	}

	public PageFinishClickListener(SectionProblemCheckView sectionProblemCheckView) {
		super(null);
		checkView = sectionProblemCheckView;
	}

}

/*
 * Turns a detected (language, code) pair into a code reflow panel for the owning activity, shows
 * it, and returns true. The panel's run and close buttons get listeners that share that one panel.
 * Null data shows nothing and returns false.
 */
package app.base;

import app.interpreter.CompilerLanguage;
import app.log.Logger;
import app.share.CodeReflowPanel;
import app.share.ShareCodeReflowDetector;
import kotlin.Pair;

public final class ClipboardCodeDetector implements ShareCodeReflowDetector.CodeReflowListener {
	public final BasicCommonActivity activity;

	@Override
	public final boolean onCodeReflow(Pair<? extends CompilerLanguage, String> data) {
		Logger.debug("BasicCommonActivity", "detectClipboardCodes() called, data = [" + data + "]");
		if (data == null) {
			return false;
		}
		CompilerLanguage language = data.getFirst();
		String code = data.getSecond();
		CodeReflowPanel view = new CodeReflowPanel(activity);
		view.contentView.setCodeReflowData(data);
		// The run listener holds the same panel so it can dismiss it after handing the code on.
		final RunClickListener runListener = new RunClickListener(language, code, activity, view);
		view.contentView.setRunButtonClickListener(runListener);
		final CloseClickListener closeListener = new CloseClickListener(view);
		view.contentView.setCloseViewClickListener(closeListener);
		view.show();
		return true;
	}

	public ClipboardCodeDetector(BasicCommonActivity activity) {
		this.activity = activity;
	}
}

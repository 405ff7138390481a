/*
 * Debounced click listener that dismisses the code reflow panel it was built with, after the base
 * class's single-click handling.
 */
package app.base;

import android.view.View;

import app.share.CodeReflowPanel;
import app.widget.DebouncedClickListener;

public final class CloseClickListener extends DebouncedClickListener {
	public final CodeReflowPanel panel;

	@Override
	public final void onSingleClick(View v) {
		super.onSingleClick(v);
		this.panel.dismiss();
	}

	public CloseClickListener(CodeReflowPanel reflowPanel) {
		super(null);
		this.panel = reflowPanel;
	}
}

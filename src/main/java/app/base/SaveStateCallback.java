/*
 * Dialog button listener. On the positive button it runs the activity's view setup with the Bundle
 * captured at construction; the negative button does nothing.
 */
package app.base;

import android.os.Bundle;

import dialog.BaseDialog;
import dialog.ButtonListener;

public final class SaveStateCallback implements ButtonListener {
	public final BasicCommonActivity activity;
	public final Bundle savedState;

	public SaveStateCallback(BasicCommonActivity activity2, Bundle state) {
		this.activity = activity2;
		this.savedState = state;
	}

	@Override
	public final void onPositive(BaseDialog baseDialog) {
		this.activity.initViews(this.savedState);
	}

	@Override
	public final void onNegative(BaseDialog baseDialog) {
	}
}

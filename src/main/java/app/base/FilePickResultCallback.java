/*
 * Handles the (success, files) pair from the local file picker. On success with a list, it hands
 * the list to the activity's data callback; otherwise it shows a toast.
 */
package app.base;

import androidx.activity.result.ActivityResultCallback;

import com.prinovik.cppcoding.R;

import java.util.List;

import app.util.ToastUtils2;

import editor.SingleCodeFileData;
import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class FilePickResultCallback implements ActivityResultCallback {
	public final BasicCommonActivity activity;

	@Override
	public final void onActivityResult(Object result) {
		Pair<Boolean, List<SingleCodeFileData>> resultData = (Pair<Boolean, List<SingleCodeFileData>>) result;
		boolean successful = resultData.getFirst();
		// A false first value means the user cancelled. On success tip starts at 0 and is replaced
		// only when the list is null.
		int tip = successful ? 0 : R.string.user_cancel_select_local_file_tips;
		if (successful) {
			List<SingleCodeFileData> data = resultData.getSecond();
			if (data == null) {
				tip = R.string.data_error_tip;
			} else {
				// A null callback drops the list silently, and no toast follows because the method
				// returns.
				Function2 dataCallback = this.activity.dataCallback;
				if (dataCallback != null) {
					dataCallback.invoke(this.activity, data);
				}
				return;
			}
		}
		ToastUtils2.showToastResId(tip);
	}

	public FilePickResultCallback(BasicCommonActivity host) {
		this.activity = host;
	}

}

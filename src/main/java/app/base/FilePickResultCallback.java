package app.base;

import androidx.activity.result.ActivityResultCallback;

import com.prinovik.cppcoding.R;

import java.util.List;

import app.util.ToastUtils2;

import editor.SingleCodeFileData;

public final class FilePickResultCallback implements ActivityResultCallback {
	public final BasicCommonActivity activity;

	@Override
	public final void onActivityResult(Object result) {
		ed.c_2<Boolean, List<SingleCodeFileData>> resultData = (ed.c_2<Boolean, List<SingleCodeFileData>>) result;
		boolean successful = resultData.d_3;
		// A cancel shows the cancel tip. Success with a null list shows the data error tip.
		// Success with a list, even an empty one, goes to dataCallback with no toast.
		int tip = successful ? 0 : R.string.user_cancel_select_local_file_tips;
		if (successful) {
			List<SingleCodeFileData> data = resultData.e;
			if (data == null) {
				tip = R.string.data_error_tip;
			} else {
				jd.c_2 dataCallback = this.activity.dataCallback;
				if (dataCallback != null) {
					dataCallback.b(this.activity, data);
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

package app.base;

import com.prinovik.cppcoding.R;

import app.util.ToastUtils2;

/**
 * Shared instance that shows the data error toast when invoked.
 */
public final class DataErrorAction extends kd.c_2 implements jd.a_2 {
	public static final DataErrorAction instance = new DataErrorAction();

	@Override
	public final Object a() {
		int tip = R.string.data_error_tip;
		ToastUtils2.showToastResId(tip);
		return ed.n_2.a;
	}
}

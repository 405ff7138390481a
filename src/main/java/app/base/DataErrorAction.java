/*
 * No-argument Kotlin function that shows the data error tip as a toast and returns Unit; callers
 * can reuse the static instance.
 */
package app.base;

import com.prinovik.cppcoding.R;

import app.util.ToastUtils2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DataErrorAction extends Lambda implements Function0 {
	public static final DataErrorAction instance = new DataErrorAction();

	public DataErrorAction() {
		super(0);
	}

	@Override
	public final Object invoke() {
		int tip = R.string.data_error_tip;
		ToastUtils2.showToastResId(tip);
		return Unit.INSTANCE;
	}
}

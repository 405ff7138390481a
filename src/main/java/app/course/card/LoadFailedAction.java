/*
 * Shared no-argument callback that shows the generic load-failed toast and returns Unit. Each
 * LoadFailureAction reuses its single instance.
 */
package app.course.card;

import app.util.ToastUtils2;
import com.prinovik.cppcoding.R;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LoadFailedAction extends Lambda implements Function0 {

    public static final LoadFailedAction instance = new LoadFailedAction();

    public LoadFailedAction() {
        super(0);
    }

    @Override // Function0
    public final Object invoke() {
        ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
        return Unit.INSTANCE;
    }
}

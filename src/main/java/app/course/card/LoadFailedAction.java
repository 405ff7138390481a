package app.course.card;

import app.util.ToastUtils2;
import com.prinovik.cppcoding.R;

/**
 * Stateless, so one shared instance serves every failure; it only shows a toast.
 */
public final class LoadFailedAction extends kd.c_2 implements jd.a_2 {

    public static final LoadFailedAction instance = new LoadFailedAction();

    @Override // jd.a_2
    public final Object a() {
        ToastUtils2.showToastResId(R.string.normal_load_failed_tips);
        return ed.n_2.a;
    }
}

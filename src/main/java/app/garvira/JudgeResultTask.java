/*
 * Shows a toast for a judge verdict on the main thread: only type 4 does anything, reading value
 * as a CommitStatus and picking one of four string resources.
 */
package app.garvira;

import com.prinovik.cppcoding.R;

import app.problem.CommitStatus;
import app.util.ToastUtils2;

/** Shows a judge run's verdict on the main thread (type 4: a problem's submission). */
public final class JudgeResultTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;

    public JudgeResultTask(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        if (type == 4) {
            CommitStatus status = (CommitStatus) value;
            // ACCEPT, WRONG_ANSWER and COMPILE_ERROR each get their own string; any other status,
            // null included, shows the runtime-error text.
            ToastUtils2.showToastResId(status == CommitStatus.ACCEPT ? R.string.judge_result_accept
                    : status == CommitStatus.WRONG_ANSWER ? R.string.judge_result_wrong_answer
                    : status == CommitStatus.COMPILE_ERROR ? R.string.judge_result_compile_error
                    : R.string.judge_result_runtime_error);
        }
    }
}

package app.garvira;

import app.course.CourseListFragment;
import result.Outcome;

/** Hands a background load's outcome to its screen on the main thread. */
public final class ResultRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object outcome;

    public ResultRunnable(int type, Object target, Object outcome) {
        this.type = type;
        this.target = target;
        this.outcome = outcome;
    }

    @Override
    public final void run() {
        if (type == 1) {
            ((CourseListFragment) target).showCourses((Outcome<?>) outcome);
        }
    }
}

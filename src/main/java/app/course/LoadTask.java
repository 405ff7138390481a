package app.course;

import app.loading.LoadFailedType;

/** Loads the course files if needed, then reads one course for the listener. */
public final class LoadTask implements Runnable {
    public final int courseId;
    public final CourseLoadListener listener;

    public LoadTask(int courseId, CourseLoadListener listener) {
        this.courseId = courseId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LoadFailedType error = ModuleStatusMapper.loadCachedResult().error;
        if (error != null) {
            listener.onLoadFailed(error);
        } else {
            ModuleStatusMapper.load(courseId, listener);
        }
    }
}

/*
 * A ModuleStatusMapper listener with one callback. CourseFragment uses it to redraw its course
 * views.
 */
package app.course;

import app.course.ModuleStatusMapper;

public interface CourseResumeListener extends ModuleStatusMapper.Listener {
    void onResumeRefresh();
}

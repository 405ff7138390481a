/*
 * A ModuleStatusMapper listener type with a single callback, onCourseUpdated.
 */
package app.course;

import app.course.ModuleStatusMapper;

public interface CourseUpdateListener extends ModuleStatusMapper.Listener {
    void onCourseUpdated();
}

/*
 * Callbacks for one course load: the loaded CourseInfo on success, or the failure type otherwise.
 */
package app.course;

import com.prinovik.vide.learn.course.CourseInfo;

import app.loading.LoadFailedType;

public interface CourseLoadListener {
    void onLoadSuccess(CourseInfo info);
    void onLoadFailed(LoadFailedType failedType);
}

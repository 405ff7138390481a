/*
 * Implements CourseUpdateListener over a section and its page indicator view. The view is held
 * only through a weak reference, so this object does not keep it alive once nothing else refers to
 * it, and get() may then return null.
 */
package app.course.fragment;

import com.prinovik.vide.learn.course.show.CourseContentPageIndicatorView;

import java.lang.ref.WeakReference;

import app.course.CourseUpdateListener;
import section.Section;

/**
 * 监听课程内容的更新
 */
public final class IndicatorViewRefreshCallback implements CourseUpdateListener {
    public final WeakReference<CourseContentPageIndicatorView> indicatorViewRef;
    public final Section sectionContent;

    public IndicatorViewRefreshCallback(Section sectionContent, CourseContentPageIndicatorView indicatorView) {
        this.sectionContent = sectionContent;
        this.indicatorViewRef = new WeakReference<>(indicatorView);
    }

    @Override
    public final void onCourseUpdated() {
        CourseContentPageIndicatorView indicatorView = this.indicatorViewRef.get();
    }
}

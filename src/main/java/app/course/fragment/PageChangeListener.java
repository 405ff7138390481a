/*
 * Callback that carries a section id and a page content index when a page is finished.
 */
package app.course.fragment;

public interface PageChangeListener {
    void onPageChanged(int sectionId, int contentIndex);
}

/*
 * The progress states a course can be in: not started, learning and finished.
 */
package app.course;

public enum CourseStatus {
    NOT_START, LEARNING, FINISHED
}

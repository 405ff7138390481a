/*
 * The two kinds of course section: lesson and practice.
 */
package app.course;

public enum SectionType {
    LESSON, PRACTICE
}

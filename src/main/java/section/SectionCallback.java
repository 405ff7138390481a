/*
 * Gives course id and section index; receives the section or error.
 */
package section;

import network.ErrorType;

public interface SectionCallback {
    int getSectionIndex();
    void onError(ErrorType errorType, Throwable throwable);
    void onSuccess(Section section);
    int getCourseId();
}

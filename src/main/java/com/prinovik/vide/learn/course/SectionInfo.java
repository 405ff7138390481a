package com.prinovik.vide.learn.course;

import app.course.CourseStatus;
import app.course.SectionType;

/**
 * One section of a course: {"name", "type": "LESSON" or "PRACTICE", "url": its section.json,
 * relative to the course file}. order is its index in the course; status is the learner's.
 */
public final class SectionInfo {
    public int courseId;
    public int order;
    public String name = "";
    public SectionType type = SectionType.LESSON;
    public String url = "";
    public CourseStatus status = CourseStatus.NOT_START;
}

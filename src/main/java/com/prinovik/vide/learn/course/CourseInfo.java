package com.prinovik.vide.learn.course;

import java.util.ArrayList;
import java.util.List;

import app.course.CourseStatus;

/**
 * A course: {"id", "name", "iconUrl", "maxLevel", "modules": [module, ...]}. sections lists
 * every section of every chapter in order; sectionStates holds their learn states, and
 * currentSectionIndex is the first one not finished.
 */
public final class CourseInfo extends BasicCourseModel {
    public int maxLevel = Integer.MAX_VALUE;
    public int currentSectionIndex;
    public final List<ModuleInfo> modules = new ArrayList<>();
    public final List<SectionInfo> sections = new ArrayList<>();
    public final List<CourseStatus> sectionStates = new ArrayList<>();
}

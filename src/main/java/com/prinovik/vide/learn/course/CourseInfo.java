package com.prinovik.vide.learn.course;

import java.util.ArrayList;
import java.util.List;

/**
 * A course: {"id", "name", "iconUrl", "maxLevel", "modules": [module, ...]}. sectionStates is
 * the modules, each with its chapters and their sections and the learner's state of each;
 * sections lists every section in order, and currentSectionIndex is the one being learned, else
 * the first one not begun.
 */
public final class CourseInfo extends BasicCourseModel {
    public int maxLevel = Integer.MAX_VALUE;
    public int currentSectionIndex;
    public final List<ModuleInfo> sectionStates = new ArrayList<>();
    public final List<SectionInfo> sections = new ArrayList<>();
}

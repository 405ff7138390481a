package com.prinovik.vide.learn.course;

import java.util.ArrayList;
import java.util.List;

/**
 * A module of a course: {"name", "isFixed": bool, "chapters": [chapter, ...]}. A fixed module
 * starts expanded; isExpanded follows the learner's taps.
 */
public final class ModuleInfo {
    public String name = "";
    public boolean isFixed;
    public boolean isExpanded;
    public final List<ChapterInfo> chapters = new ArrayList<>();
}

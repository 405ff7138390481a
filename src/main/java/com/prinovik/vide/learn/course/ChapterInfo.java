package com.prinovik.vide.learn.course;

import java.util.ArrayList;
import java.util.List;

/** A chapter of a module: {"name", "sections": [section, ...]}. */
public final class ChapterInfo {
    public String name = "";
    public final List<SectionInfo> sections = new ArrayList<>();
}

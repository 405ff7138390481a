package com.prinovik.vide.learn.course.metadata;

/** A caution block (viewType 5); its text is the item's content. */
public final class CautionText extends BaseCourseMetadata {
}

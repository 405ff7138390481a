package com.prinovik.vide.learn.course.metadata;

import java.util.ArrayList;

import app.interpreter.CompilerLanguage;

/**
 * A code block (viewType 4). extras: "language" (a CompilerLanguage code, 1 C, 2 C++, 3 Java,
 * 4 Python), "canRun"/"needRun", "codeItemList": [{codeFileRelativePath, codeContent,
 * codeContentUrl}]. textSize keeps the size the learner zoomed to.
 */
public final class CodeBlock extends BaseCourseMetadata {
    public float textSize;
    /** The block's files, read from extras on first bind by CodeBlockCard. */
    public ArrayList codeItems;

    public final CompilerLanguage getLanguage() {
        Object code = extras.get("language");
        return CompilerLanguage.fromType(code instanceof Number ? ((Number) code).intValue() : 0);
    }
}

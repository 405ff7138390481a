package com.prinovik.vide.learn.course.metadata;

/**
 * A programming problem referred to by a lesson (viewType 10, extras "problemId"); it is solved
 * on the problem details screen, so it has no answer of its own to check here.
 */
public final class ProgramProblem extends BaseProblemMetadata<Object> {

    public final int getProblemId() {
        Object id = extras.get("problemId");
        return id instanceof Number ? ((Number) id).intValue() : -1;
    }

    @Override
    public Object getCorrectAnswer() {
        return getProblemId() >= 0 ? Boolean.TRUE : null;
    }
}

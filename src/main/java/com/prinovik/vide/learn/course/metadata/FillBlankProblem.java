package com.prinovik.vide.learn.course.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill-in-the-blank problem (viewType 7): content is the text with each blank written as
 * "___"; extras "answer" lists the blanks' answers in order.
 */
public final class FillBlankProblem extends BaseProblemMetadata<List<String>> {
    public static final String BLANK = "___";

    @Override
    public List<String> getCorrectAnswer() {
        Object answer = extras.get("answer");
        if (!(answer instanceof List)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Object value : (List<?>) answer) {
            list.add(String.valueOf(value));
        }
        return list;
    }
}

package com.prinovik.vide.learn.course.metadata;

/**
 * A page item the learner answers. The correct answer is read from extras "answer"; the
 * analysis text from extras "analysis" and its markdown URL from extras "analyzeTextUrl".
 */
public abstract class BaseProblemMetadata<A> extends BaseCourseMetadata {
    public AnswerCallback answerCallback;

    public abstract A getCorrectAnswer();

    public boolean checkAnswer(A userAnswer, A correctAnswer) {
        return userAnswer != null && userAnswer.equals(correctAnswer);
    }

    public final String getAnalysis() {
        return extraString("analysis");
    }

    public final String getAnalyzeTextUrl() {
        return resolveUrl(extraString("analyzeTextUrl"));
    }

    @Override
    public boolean isValid() {
        return viewType != null && getCorrectAnswer() != null;
    }

    @Override
    public final boolean isProblem() {
        return true;
    }

    /** check gates the grading; onResult receives the verdict. */
    public interface AnswerCallback {
        boolean check(Object userAnswer, Object correctAnswer);

        void onResult(Object userAnswer, Object correctAnswer, boolean correct);
    }

    /** The answer widget's side of AnswerCallback, under the names the widgets implement. */
    public interface AnswerHandler extends AnswerCallback {
        boolean isPartiallyFilled(Object userAnswer, Object correctAnswer);

        void applyAnswer(Object userAnswer, Object correctAnswer, boolean correct);

        @Override
        default boolean check(Object userAnswer, Object correctAnswer) {
            return isPartiallyFilled(userAnswer, correctAnswer);
        }

        @Override
        default void onResult(Object userAnswer, Object correctAnswer, boolean correct) {
            applyAnswer(userAnswer, correctAnswer, correct);
        }
    }
}

package app.course.card;

/** A view where the learner enters an answer of type A; it reports each change to one listener. */
public interface UserAnswerView<A> {
    A getUserAnswer();

    void setUserAnswerChangedListener(ValueListener<A> listener);
}

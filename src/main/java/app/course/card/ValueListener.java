package app.course.card;

/** Told the newest value, such as the learner's answer after each change. */
public interface ValueListener<A> {
    void onValueChanged(A value);

    /** The same notice under the name the answer widgets call. */
    default void onChanged(A value) {
        onValueChanged(value);
    }
}

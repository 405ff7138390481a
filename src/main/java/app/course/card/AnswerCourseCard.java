/*
 * Course card that holds a user answer of type A and passes each change to a single listener.
 * Subclasses return the current answer from getUserAnswer and call notifyAnswerChanged when it
 * changes. Until a listener is set, those changes are dropped.
 */
package app.course.card;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import kotlin.jvm.internal.Intrinsics;

public abstract class AnswerCourseCard<A, D extends BaseCourseMetadata> extends CourseCardBase<D> implements UserAnswerView<A> {

    public ValueListener<A> userAnswerListener;

    public AnswerCourseCard(Context context) {
        super(context);
    }

    public final ValueListener<A> getUserAnswerChangedListener() {
        return userAnswerListener;
    }

    @Override
    public View getItemView() {
        return this;
    }

    public abstract A getUserAnswer();

    /**
     * Throws on a null answer. Otherwise the answer goes to the listener only if one has been set,
     * and without one the call does nothing.
     */
    public final void notifyAnswerChanged(A answer) {
        Intrinsics.checkNotNullParameter(answer, "newestAnswer");
        ValueListener<A> valueListener = this.userAnswerListener;
        if (valueListener != null) {
            valueListener.onValueChanged(answer);
        }
    }

    @Override
    public void setUserAnswerChangedListener(ValueListener<A> listener) {
        Intrinsics.checkNotNullParameter(listener, "userAnswerChangedListener");
        this.userAnswerListener = listener;
    }
}

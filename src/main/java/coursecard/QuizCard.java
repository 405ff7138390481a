/*
 * An answer card whose content view is a FillBlankView, made in createContentView, so that must
 * run before the other methods. renderData hands the problem to the view, getUserAnswer reads the
 * typed answers back from it, and the answer-changed listener goes to both the superclass and the
 * view.
 */
package coursecard;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.FillBlankProblem;

import java.util.List;

import app.course.card.AnswerCourseCard;
import app.course.card.ValueListener;
import app.fillblank.FillBlankView;

/** A fill-in-the-blank problem (viewType 7): the learner types each blank's answer. */
public final class QuizCard extends AnswerCourseCard<List<String>, FillBlankProblem> {
    public FillBlankView fillBlankView;

    public QuizCard(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context) {
        fillBlankView = new FillBlankView(context);
        return fillBlankView;
    }

    @Override
    public void renderData(FillBlankProblem data) {
        fillBlankView.setProblem(data);
    }

    @Override
    public List<String> getUserAnswer() {
        return fillBlankView.getUserAnswerList();
    }

    @Override
    public void setUserAnswerChangedListener(ValueListener<List<String>> listener) {
        super.setUserAnswerChangedListener(listener);
        // The super call keeps the card's own copy; giving the view the same listener lets each
        // edit in a blank reach it.
        fillBlankView.setUserAnswerChangedListener(listener);
    }
}

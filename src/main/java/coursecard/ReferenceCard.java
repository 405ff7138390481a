package coursecard;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;

import app.course.card.CourseCardBase;
import app.practice.CourseCardLoader;

/**
 * A programming problem referred to by a lesson (viewType 10, extras "problemId"): the card
 * loads the problem and shows its title; tapping it opens the problem to solve.
 */
public final class ReferenceCard extends CourseCardBase<BaseCourseMetadata> {
    public CourseCardLoader loader;

    public ReferenceCard(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context) {
        loader = new CourseCardLoader(context);
        return loader;
    }

    @Override
    public void renderData(BaseCourseMetadata data) {
        loader.load((ProgramProblem) data);
    }
}

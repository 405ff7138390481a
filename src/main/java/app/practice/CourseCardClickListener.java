/*
 * Opens the problem details screen when a course card's program problem is tapped. It starts the
 * activity from the loader's context and passes the problem's id as the "problem_id" extra. The
 * card data is kept, but the click uses only the problem.
 */
package app.practice;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.ProblemDetailsActivity;
import com.prinovik.vide.problem_judge.problem.Problem;

/** Opens the problem of a course's program-problem card on the problem details screen. */
public final class CourseCardClickListener implements View.OnClickListener {
    public final CourseCardLoader loader;
    public final Problem problem;
    public final ProgramProblem data;

    public CourseCardClickListener(CourseCardLoader loader, Problem problem, ProgramProblem data) {
        this.loader = loader;
        this.problem = problem;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // The activity is started from the loader view's own context.
        Context context = loader.getContext();
        Intent intent = new Intent(context, ProblemDetailsActivity.class);
        intent.putExtra("problem_id", problem.problemId);
        context.startActivity(intent);
    }
}

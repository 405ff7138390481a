/*
 * Answers the problem registry for one course card. On success it posts UiTask kind 1 with the
 * problems, the loader and the card's data. On failure the loader shows a data error.
 */
package app.course.card;

import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.problem.Problem;

import java.util.List;

import app.course.UiTask;
import app.loading.LoadFailedType;
import app.practice.CourseCardLoader;
import app.problem.ProblemRegistry;
import app.util.CommonUtils;
import network.ErrorType;

/** Hands a loaded course problem to its card on the main thread, or shows the failure. */
public final class CardCallback implements ProblemRegistry.ProblemCallback {
    public final CourseCardLoader loader;
    public final ProgramProblem data;

    public CardCallback(CourseCardLoader loader, ProgramProblem data) {
        this.loader = loader;
        this.data = data;
    }

    @Override
    public void onFinish(List<Problem> list) {
        // The task is posted with a delay of 0 instead of being run directly from this callback.
        CommonUtils.postDelayed(new UiTask(list, loader, data, 1), 0);
    }

    @Override
    public void onError(ErrorType errorType, Exception exception) {
        // The error type and exception are not used, so every failure is shown as DATA_ERROR.
        loader.showLoadFailed(LoadFailedType.DATA_ERROR);
    }
}

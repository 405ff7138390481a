package app.garvira;

import app.problem.judge.ProblemSolveResultView;

/** Adds a judged case's row on the main thread (type 3: ProblemSolveResultView). */
public final class BitmapResultTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;

    public BitmapResultTask(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        if (type == 3) {
            ((ProblemSolveResultView) target).adapter.appendItems(true, (ProblemSolveResultView.CaseItemData) value);
        }
    }
}

package app.launch;

import app.dialog.text.TextDialog;
import app.interpreter.BasicCompileInterpretTask;
import app.solve.ProblemSolveFragment;

/**
 * Shows why a problem solution did not compile, on the main thread: kind 3 has the solving
 * fragment as target and the failed compile job as argument, whose messages fill the fragment's
 * text dialog.
 */
public final class CompileErrorTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CompileErrorTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        ProblemSolveFragment fragment = (ProblemSolveFragment) target;
        BasicCompileInterpretTask job = (BasicCompileInterpretTask) argument;
        TextDialog dialog = fragment.solveHost;
        // The dialog exists once the editor is set up; a fragment that has left its activity shows
        // nothing.
        if (dialog == null || !fragment.isAdded()) {
            return;
        }
        dialog.contentView.setText(job.compileInterpretInfo);
        dialog.show();
    }
}

/*
 * Handles the outcome of a compile job for ProblemSolveFragment. On success, it first runs the
 * base reporter's handling, then queues a TaskRunnable with the job and the project on the
 * fragment's executor. On failure, it runs the base handling and then passes a CompileErrorTask
 * for the job to CommonUtils.runOnMainThread.
 */
package app.solve;

import app.fillblank.TaskRunnable;
import app.interpreter.Base;
import app.interpreter.PrintWriterCompileTask;
import app.launch.CompileErrorTask;
import app.project.AbstractProject;
import app.project.BaseProject;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ExecCompileHandler extends app.compile.CompileResultReporter {

    public final BaseProject project;
    public final ProblemSolveFragment fragment;

    public ExecCompileHandler(ProblemSolveFragment fragment, BaseProject project) {
        super(1);
        this.fragment = fragment;
        this.project = project;
    }

    @Override
    public final void onCompileSucceed(Base compileTaskbean) {
        // Only a PrintWriterCompileTask is accepted. Any other Base subtype throws
        // ClassCastException at this cast.
        PrintWriterCompileTask taskBean = (PrintWriterCompileTask) compileTaskbean;
        Intrinsics.checkNotNullParameter(taskBean, "compileTaskBean");
        super.onCompileSucceed(taskBean);
        ProblemSolveFragment fragment = this.fragment;
        BaseProject project = this.project;
        Intrinsics.checkNotNullExpressionValue(project, "codeProject");
        // The executor has a single thread, so this runs after earlier submissions. After the
        // fragment is destroyed, the shut-down executor rejects the submission.
        fragment.executor.execute(new TaskRunnable(fragment, taskBean, (AbstractProject) project, 2));
    }

    @Override
    public final void onCompileFailed(Base compileTaskbean) {
        PrintWriterCompileTask taskBean = (PrintWriterCompileTask) compileTaskbean;
        Intrinsics.checkNotNullParameter(taskBean, "compileTaskBean");
        super.onCompileFailed(taskBean);
        ProblemSolveFragment fragment = this.fragment;
        int defaultCode = ProblemSolveFragment.DEFAULT_CODE;
        fragment.getClass();
        CommonUtils.runOnMainThread(new CompileErrorTask(3, fragment, taskBean));
    }
}

/*
 * Handles the end of a compile job for ProblemSolveFragment. A success runs the base reporter's
 * handling and then queues a TaskRunnable with the job and the project on the fragment's executor.
 * A failure runs the base handling and then passes a CompileErrorTask to
 * CommonUtils.runOnMainThread.
 */
package app.solve;

import app.fillblank.TaskRunnable;
import app.interpreter.Base;
import app.interpreter.CCompileJob;
import app.launch.CompileErrorTask;
import app.project.AbstractProject;
import app.project.BaseProject;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ScriptCompileHandler extends app.compile.CompileResultReporter {

    public final ProblemSolveFragment fragment;
    public final BaseProject project;

    public ScriptCompileHandler(ProblemSolveFragment fragment, BaseProject project) {
        super(1);
        this.fragment = fragment;
        this.project = project;
    }

    @Override
    public final void onCompileSucceed(Base compileTaskBean) {
        // The job has to be a CCompileJob. Any other Base subtype throws ClassCastException at
        // this cast.
        CCompileJob compileJob = (CCompileJob) compileTaskBean;
        Intrinsics.checkNotNullParameter(compileJob, "compileTaskBean");
        super.onCompileSucceed(compileJob);
        ProblemSolveFragment fragment = this.fragment;
        BaseProject project = this.project;
        Intrinsics.checkNotNullExpressionValue(project, "codeProject");
        // This runs in submission order on the fragment's one worker thread. It is rejected once
        // onDestroy has shut that executor down.
        fragment.executor.execute(new TaskRunnable(fragment, compileJob, (AbstractProject) project, 2));
    }

    @Override
    public final void onCompileFailed(Base compileTaskBean) {
        CCompileJob compileJob = (CCompileJob) compileTaskBean;
        Intrinsics.checkNotNullParameter(compileJob, "compileTaskBean");
        super.onCompileFailed(compileJob);
        ProblemSolveFragment fragment = this.fragment;
        int defaultCode = ProblemSolveFragment.DEFAULT_CODE;
        fragment.getClass();
        CommonUtils.runOnMainThread(new CompileErrorTask(3, fragment, compileJob));
    }
}

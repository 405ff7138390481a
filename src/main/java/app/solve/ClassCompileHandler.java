/*
 * Reacts to the end of a compile job for ProblemSolveFragment. On success, it runs the base
 * reporter's handling and then queues a TaskRunnable with the job and the project on the
 * fragment's single-thread executor. On failure, it runs the base handling and then passes a
 * CompileErrorTask to CommonUtils.runOnMainThread.
 */
package app.solve;

import app.fillblank.TaskRunnable;
import app.interpreter.Base;
import app.interpreter.CppCompileJob;
import app.launch.CompileErrorTask;
import app.project.AbstractProject;
import app.project.BaseProject;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ClassCompileHandler extends app.compile.CompileResultReporter {

    public final ProblemSolveFragment fragment;
    public final BaseProject project;

    public ClassCompileHandler(ProblemSolveFragment fragment, BaseProject project) {
        super(1);
        this.fragment = fragment;
        this.project = project;
    }

    @Override
    public final void onCompileSucceed(Base compileTaskBean) {
        // The job must be a CppCompileJob. Any other Base subtype throws ClassCastException before
        // any reporting happens.
        CppCompileJob cppCompileJob = (CppCompileJob) compileTaskBean;
        Intrinsics.checkNotNullParameter(cppCompileJob, "compileTaskBean");
        super.onCompileSucceed(cppCompileJob);
        ProblemSolveFragment fragment = this.fragment;
        BaseProject project = this.project;
        Intrinsics.checkNotNullExpressionValue(project, "codeProject");
        // The queued work runs after any tasks already submitted. It is rejected once the
        // fragment's onDestroy has shut the executor down.
        fragment.executor.execute(new TaskRunnable(fragment, cppCompileJob, (AbstractProject) project, 2));
    }

    @Override
    public final void onCompileFailed(Base compileTaskBean) {
        CppCompileJob cppTaskBean = (CppCompileJob) compileTaskBean;
        Intrinsics.checkNotNullParameter(cppTaskBean, "compileTaskBean");
        super.onCompileFailed(cppTaskBean);
        ProblemSolveFragment fragment = this.fragment;
        int defaultCode = ProblemSolveFragment.DEFAULT_CODE;
        fragment.getClass();
        CommonUtils.runOnMainThread(new CompileErrorTask(3, fragment, cppTaskBean));
    }
}

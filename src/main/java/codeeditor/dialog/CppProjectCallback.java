/*
 * Receives the result of a C++ compile job and posts the follow-up work with zero delay. On
 * success it posts a DeferredAction and on failure a TaskRunnable; each gets this callback, the
 * job cast to CppCompileJob, and the project.
 */
package codeeditor.dialog;

import app.compile.CompileResultReporter;
import app.fillblank.TaskRunnable;
import app.interpreter.Base;
import app.interpreter.CppCompileJob;
import app.project.CppProject;
import app.util.CommonUtils;
import fragment.DeferredAction;

public final class CppProjectCallback extends CompileResultReporter {
    public final CodeEditorMenuHandler host;
    public final CppProject project;

    public CppProjectCallback(CodeEditorMenuHandler a, CppProject p) {
        super(0);
        host=a;
        project=p;
    }

    @Override
    public final void afterSuccess(Base d) {
        CppCompileJob job=(CppCompileJob)d;
        CppProject p=project;
        CommonUtils.postDelayed(new DeferredAction(this, job, p, 3), 0);
    }

    @Override
    public final void afterFailure(Base d) {
        CppCompileJob job=(CppCompileJob)d;
        CppProject p=project;
        CommonUtils.postDelayed(new TaskRunnable(this, job, p, 3), 0);
    }
}

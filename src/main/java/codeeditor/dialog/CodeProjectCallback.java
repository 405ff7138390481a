/*
 * Reports a C project's compile result by posting a follow-up task with zero delay instead of
 * acting inline. Success posts a TaskRunnable of type 5 and failure posts a UiTask of type 2, each
 * given this callback, the compile job and the project.
 */
package codeeditor.dialog;

import app.compile.CompileResultReporter;
import app.course.UiTask;
import app.interpreter.Base;
import app.interpreter.CCompileJob;
import app.project.CProject;
import app.util.CommonUtils;

import fragment.TaskRunnable;

public final class CodeProjectCallback extends CompileResultReporter {
    public final CodeEditorMenuHandler owner;
    public final CProject dexSource;

    public CodeProjectCallback(CodeEditorMenuHandler owner, CProject dexSource) {
        super(0);
        this.owner = owner;
        this.dexSource = dexSource;
    }

    @Override
    public final void afterSuccess(Base result) {
        final CCompileJob compileResult = (CCompileJob) result;
        CommonUtils.postDelayed(new TaskRunnable(this,compileResult, dexSource, 5),0);
    }

    @Override
    public final void afterFailure(Base result) {
        final CCompileJob compileResult = (CCompileJob) result;
        CommonUtils.postDelayed(new UiTask(this,compileResult, dexSource, 2),0);
    }
}

package codeeditor.dialog;

import app.cache.NoOpSaveListener;
import app.compile.CodeCompileHelper;
import app.compile.EnvInstallCallbackHolder;
import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.project.CProject;

import java.util.HashMap;

public final class CProjectSaveListener extends NoOpSaveListener {
    public final CodeEditorMenuHandler host;
    public final BaseProject project;

    public CProjectSaveListener(CodeEditorMenuHandler a, BaseProject p) {
        host=a;
        project=p;
    }

    @Override
    public void onWriteFailed2(String a, String b, Throwable e) {
        BaseProject p=project;
        CodeEditorMenuHandler h=host;
        // The cast throws ClassCastException if this listener was built with a project that is not
        // a CProject.
        CProject p3=(CProject)p;
        h.getClass();
        HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbacks = CodeCompileHelper.envCallbacks;
        CodeCompileHelper.compileProject(h.getActivityHost(),p3, new CodeProjectCallback(h, p3));
    }

    @Override
    public void onWriteSucceeded(String a, String b) {
        BaseProject p=project;
        CodeEditorMenuHandler h=host;
        CProject p4=(CProject)p;
        h.getClass();
        HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbacks = CodeCompileHelper.envCallbacks;
        CodeCompileHelper.compileProject(h.getActivityHost(),p4, new CodeProjectCallback(h, p4));
    }
}

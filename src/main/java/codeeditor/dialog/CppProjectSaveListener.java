package codeeditor.dialog;

import app.cache.NoOpSaveListener;
import app.compile.CodeCompileHelper;
import app.compile.EnvInstallCallbackHolder;
import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.project.CppProject;

import java.util.HashMap;

public final class CppProjectSaveListener extends NoOpSaveListener {
    public final CodeEditorMenuHandler host;
    public final BaseProject project;

    public CppProjectSaveListener(CodeEditorMenuHandler a, BaseProject p) {
        host=a;
        project=p;
    }

    @Override
    public void onWriteFailed2(String a, String b, Throwable e) {
        BaseProject p=project;
        CodeEditorMenuHandler h=host;
        // The cast throws ClassCastException if this listener was built with a project that is not
        // a CppProject.
        CppProject p2=(CppProject)p;
        h.getClass();
        HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbacks = CodeCompileHelper.envCallbacks;
        CodeCompileHelper.compileProject(h.getActivityHost(),p2, new CppProjectCallback(h, p2));
    }

    @Override
    public void onWriteSucceeded(String a, String b) {
        BaseProject p=project;
        CodeEditorMenuHandler h=host;
        CppProject p3=(CppProject)p;
        h.getClass();
        HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbacks = CodeCompileHelper.envCallbacks;
        CodeCompileHelper.compileProject(h.getActivityHost(),p3, new CppProjectCallback(h, p3));
    }
}

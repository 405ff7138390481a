package codeeditor.dialog;

import app.cache.NoOpSaveListener;
import app.compile.CodeCompileHelper;
import app.compile.EnvInstallCallbackHolder;
import app.interpreter.CompilerLanguage;
import app.project.BaseProject;
import app.project.JavaCodeProject;

import java.util.HashMap;

public final class JavaProjectSaveListener extends NoOpSaveListener {
    public final CodeEditorMenuHandler host;
    public final BaseProject project;

    public JavaProjectSaveListener(CodeEditorMenuHandler a, BaseProject p) {
        host=a;
        project=p;
    }

    @Override
    public void onWriteFailed2(String a, String b, Throwable e) {
        BaseProject p=project;
        CodeEditorMenuHandler h=host;
        // The cast throws ClassCastException if this listener was built with a project that is not
        // a JavaCodeProject.
        JavaCodeProject p1=(JavaCodeProject)p;
        h.getClass();
        HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbacks = CodeCompileHelper.envCallbacks;
        CodeCompileHelper.compileProject(h.getActivityHost(),p1, new ExecutableFileCallback(h, p1));
    }

    @Override
    public void onWriteSucceeded(String a, String b) {
        BaseProject p=project;
        CodeEditorMenuHandler h=host;
        JavaCodeProject p2=(JavaCodeProject)p;
        h.getClass();
        HashMap<CompilerLanguage, EnvInstallCallbackHolder> callbacks = CodeCompileHelper.envCallbacks;
        CodeCompileHelper.compileProject(h.getActivityHost(),p2, new ExecutableFileCallback(h, p2));
    }
}

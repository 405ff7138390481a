/*
 * Reacts to the end of a Python project save, whether it succeeded or failed, by calling
 * CodeEditorMenuHandler.openProject. It passes the stored project cast to PythonCodeProject, and
 * openProject then either scans for sources or starts a run.
 */
package codeeditor.dialog;

import app.cache.NoOpSaveListener;
import app.project.BaseProject;
import app.project.PythonCodeProject;

public final class PythonProjectSaveListener extends NoOpSaveListener {
    public final CodeEditorMenuHandler host;
    public final BaseProject project;

    public PythonProjectSaveListener(CodeEditorMenuHandler a, BaseProject p) {
        host=a;
        project=p;
    }

    @Override
    public void onWriteFailed2(String a, String b, Throwable e) {
        CodeEditorMenuHandler a3=host;
        CodeEditorMenuHandler.openProject(a3,(PythonCodeProject)project);
    }

    @Override
    public void onWriteSucceeded(String a, String b) {
        CodeEditorMenuHandler a2=host;
        CodeEditorMenuHandler.openProject(a2,(PythonCodeProject)project);
    }
}

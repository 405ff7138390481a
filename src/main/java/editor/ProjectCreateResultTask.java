/*
 * Applies the result of creating a project. If opening was requested and the result holds a
 * project, that project opens in the editor, in a new tab when asked. Otherwise the result mask is
 * turned into a toast message.
 */
package editor;

import app.project.BaseProject;
import app.project.FlaggedIntArray;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

public final class ProjectCreateResultTask implements Runnable {
    public final CodesEditor editor;
    public final boolean openProject;
    public final FlaggedIntArray result;
    public final boolean openInNewTab;

    public ProjectCreateResultTask(CodesEditor editor, boolean openProject, FlaggedIntArray result, boolean openInNewTab) {
        this.editor = editor;
        this.openProject = openProject;
        this.result = result;
        this.openInNewTab = openInNewTab;
    }

    @Override
    public final void run() {
        if (openProject) {
            BaseProject project = (BaseProject) result.data;
            if (project != null) {
                editor.openProject(project, openInNewTab, false);
                return;
            }
        }
        // This path also runs when opening was requested but no project came back. Mask -1 picks
        // the directory-create-failed message, 1 the already-exists message, -2 the
        // invalid-language message, and any other value the generic unknown-error message.
        int mask = result.mask;
        int resId;
        if (mask == -1) {
            resId = R.string.code_project_dir_create_failed_tips;
        } else if (mask == 1) {
            resId = R.string.code_project_dir_exists_tips;
        } else if (mask == -2) {
            resId = R.string.code_project_create_failed_invalid_language_tips;
        } else {
            resId = R.string.unknown_error_tips;
        }
        ToastUtils2.showToastResId(resId);
    }
}

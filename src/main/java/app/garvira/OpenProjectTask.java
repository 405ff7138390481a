package app.garvira;

import app.project.BaseProject;
import codeeditor.dialog.CodeEditorMenuHandler;

/**
 * Main-thread end of opening a project to run (kind 9: the project, second, has no source file to
 * run; the editor's menu handler, first, ends its loading state and says so).
 */
public final class OpenProjectTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public OpenProjectTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 9) {
            CodeEditorMenuHandler handler = (CodeEditorMenuHandler) first;
            handler.onMenuAction();
            handler.onCompileFailed((BaseProject) second, 0);
        }
    }
}

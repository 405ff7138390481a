package app.garvira;

import com.prinovik.vide.view.code_editor.CodesEditor;

import app.codeview.StateView;
import app.loading.LoadFailedType;
import app.problem.judge.ProblemSolveResultView;
import editor.EditorSettingsBinder;
import selfupdate.SelfUpdateDialog;

/**
 * Adds a judged case's row on the main thread (type 3: ProblemSolveResultView); shows a failed
 * update download in the update dialog, whose reload starts it again (type 4: SelfUpdateDialog);
 * shows or hides the editor's symbol board when its setting changes (type 5: EditorSettingsBinder).
 */
public final class BitmapResultTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;

    public BitmapResultTask(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        if (type == 3) {
            ((ProblemSolveResultView) target).adapter.appendItems(true, (ProblemSolveResultView.CaseItemData) value);
        } else if (type == 5) {
            // The symbol board's visibility setting changed (target, the new value; value, the binder).
            CodesEditor editor = ((EditorSettingsBinder) value).editor;
            if (editor != null && target instanceof Boolean) editor.setNeedSymbolBoardView((Boolean) target);
        } else if (type == 4) {
            StateView progressView = ((SelfUpdateDialog) target).progressView;
            if (progressView != null) {
                progressView.showLoadFailure((LoadFailedType) value);
            }
        }
    }
}

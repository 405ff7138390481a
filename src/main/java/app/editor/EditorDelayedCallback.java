/*
 * Selection listener for the code editor. Each selection change posts a new DispatchTask of kind 2
 * for the activity to run after a 500 ms delay.
 */
package app.editor;

import app.report.DispatchTask;

import app.util.CommonUtils;

import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

public final class EditorDelayedCallback implements CodesEditor.SelectionListener {
    public final SingleCodeEditorActivity activity;

    public EditorDelayedCallback(SingleCodeEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        DispatchTask task = new DispatchTask(2, activity);
        // Nothing here cancels an earlier posted task, so several quick selection changes queue
        // one task each.
        CommonUtils.postDelayed(task, 500);
    }
}

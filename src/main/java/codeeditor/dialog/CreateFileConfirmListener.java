/*
 * Handles the confirm and cancel buttons of the new-file dialog. Confirm creates a project from
 * the chosen template's code under the typed file name; cancel only dismisses the dialog. The
 * creation result goes to ProjectCreateResultTask on the main thread, together with the editor
 * held by the outer NewCodeProjectDialog.
 */
package codeeditor.dialog;

import android.text.Editable;

import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.interpreter.CompilerLanguage;
import app.project.FlaggedIntArray;
import app.util.CommonUtils;
import com.prinovik.vide.view.code_editor.CodesEditor;
import dialog.BaseDialog;
import dialog.ButtonListener;
import editor.ProjectCreateResultTask;

public final class CreateFileConfirmListener implements ButtonListener {
    public final NewCodeProjectDialog dialog;

    public CreateFileConfirmListener(NewCodeProjectDialog newCodeProjectDialog) {
        this.dialog = newCodeProjectDialog;
    }

    @Override
    public final void onPositive(BaseDialog baseDialog) {
        NewTempCodeFileDialog newTempCodeFileDialog = (NewTempCodeFileDialog) baseDialog;
        CodeTemplate codeTemplate = newTempCodeFileDialog.selectedTemplate;
        // A missing editable text falls back to an empty name.
        String fileName = "";
        Editable text = newTempCodeFileDialog.fileNameEditView.getText();
        if (text != null) {
            String obj = text.toString();
            if (obj != null) {
                fileName = obj;
            }
        }
        // With no template chosen nothing is created and the dialog stays open.
        if (codeTemplate == null) {
            return;
        }

        CodesEditor codeEditor = dialog.codesEditor;
        String codes = codeTemplate.codes;
        CompilerLanguage language = codeTemplate.language;
        codeEditor.getClass();
        if (codes == null) {
            codes = "";
        }
        // The typed name is passed for both name arguments. A mask of 0 in the returned flags
        // means success, and any set bit means failure.
        FlaggedIntArray projectStoreFlag = CodeProjectManager.projectStore.createProject(language, fileName, fileName, codes);
        boolean success = (projectStoreFlag.mask == 0);
        CommonUtils.runOnMainThread(new ProjectCreateResultTask(codeEditor, success, projectStoreFlag, true));

        // On failure the dialog stays open so the user can change the name and confirm again.
        if (success) {
            newTempCodeFileDialog.dismiss();
        }
    }

    @Override
    public final void onNegative(BaseDialog baseDialog) {
        ((NewTempCodeFileDialog) baseDialog).dismiss();
    }
}

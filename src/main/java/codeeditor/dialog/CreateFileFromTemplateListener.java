/*
 * Creates a new project from a language and code pair when the clipboard-code dialog is confirmed.
 * The project is named with the next generated file name for that language, and the outcome is
 * reported through ProjectCreateResultTask on the main thread. Unlike the typed-name path, the
 * dialog is dismissed whether creation succeeded or not.
 */
package codeeditor.dialog;

import app.codeproject.CodeProjectManager;
import app.interpreter.CompilerLanguage;
import app.project.FlaggedIntArray;
import app.util.CommonUtils;
import com.prinovik.vide.view.code_editor.CodesEditor;
import dialog.BaseDialog;
import dialog.ButtonListener;
import editor.ProjectCreateResultTask;
import kotlin.Pair;

public final class CreateFileFromTemplateListener implements ButtonListener {
    public final NewCodeProjectDialog dialog;
    public final Pair<CompilerLanguage, String> languageAndCode;

    public CreateFileFromTemplateListener(NewCodeProjectDialog newCodeProjectDialog, Pair<? extends CompilerLanguage, String> span) {
        dialog = newCodeProjectDialog;
        // The unchecked cast only narrows the wildcard type, and the pair is only read afterwards.
        languageAndCode = (Pair<CompilerLanguage, String>) span;
    }

    @Override
    public final void onPositive(BaseDialog baseDialog) {
        BaseDialog clipboardCodeDialog = (ClipboardCodeDialog) baseDialog;

        CodesEditor codeEditor = dialog.codesEditor;
        Pair<CompilerLanguage, String> languageAndCode = this.languageAndCode;
        String codes = languageAndCode.getSecond();
        CompilerLanguage language = languageAndCode.getFirst();
        codeEditor.getClass();
        String fileName = CodeProjectManager.nextCodeFileName(language);
        // Null code becomes an empty string, so the created file is empty rather than creation
        // failing.
        if (codes == null) {
            codes = "";
        }
        FlaggedIntArray projectStoreFlag = CodeProjectManager.projectStore.createProject(language, fileName, fileName, codes);
        boolean success = (projectStoreFlag.mask == 0);
        CommonUtils.runOnMainThread(new ProjectCreateResultTask(codeEditor, success, projectStoreFlag, true));

        clipboardCodeDialog.dismiss();
    }

    @Override
    public final void onNegative(BaseDialog baseDialog) {
        ((ClipboardCodeDialog) baseDialog).dismiss();
    }
}

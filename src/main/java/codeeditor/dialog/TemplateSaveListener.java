/*
 * Button handler for the template editor opened from CodeEditorMenuDialog. The positive button
 * saves the entered title and code as a template in the editor's current language. The negative
 * button closes the editor without saving.
 */
package codeeditor.dialog;

import app.codetemplate.TemplateEditorView;
import app.codetemplate.TemplateManager;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

import dialog.BaseDialog;
import dialog.ButtonListener;

public final class TemplateSaveListener implements ButtonListener {

    public final CodeEditorMenuDialog owner;

    public TemplateSaveListener(CodeEditorMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive(BaseDialog baseDialog) {
        final TemplateEditorView templateEditorView = (TemplateEditorView) baseDialog;

        final String title = templateEditorView.titleInput.getTextString();
        final String codes = templateEditorView.codeEditor.getCodes();

        // If either field is empty, a tip is shown and the dialog stays open.
        if (title.isEmpty() || codes.isEmpty()) {
            ToastUtils2.showToastResId(R.string.template_title_content_is_empty_tips);
            return;
        }

        TemplateManager.INSTANCE.createTemplate(owner.codesEditor.getCurrentCodesLanguage(),title,codes);
        templateEditorView.dismiss();
    }

    @Override
    public final void onNegative(BaseDialog baseDialog) {
        ((TemplateEditorView) baseDialog).dismiss();
    }
}

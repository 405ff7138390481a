/*
 * Handles the save and cancel buttons of the dialog that edits an existing custom template. Save
 * reads the title and code from the editor and shows a toast, keeping the dialog open, when either
 * is empty. Otherwise it updates the template in place under the TemplateManager lock, calls
 * TemplateManager.dispatch(), refreshes the list row at the stored position and closes the dialog.
 */
package app.codetemplate;

import com.prinovik.cppcoding.R;

import app.util.ToastUtils2;
import app.interpreter.CompilerLanguage;
import dialog.BaseDialog;
import dialog.ButtonListener;

public final class TemplateEditDialogListener implements ButtonListener {

    public final CodeTemplate template;
    public final TemplateListFragment fragment;
    public final int position;

    public TemplateEditDialogListener(CodeTemplate template, TemplateListFragment fragment,
                                      int position) {
        this.template = template;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onPositive(BaseDialog dialog) {
        TemplateEditorView view = (TemplateEditorView) dialog;
        String title = view.titleInput.getTextString();
        String codes = view.codeEditor.getCodes();
        if (title.length() == 0 || codes.length() == 0) {
            ToastUtils2.showToastResId(R.string.template_title_content_is_empty_tips);
        } else {
            // the template keeps its own language
            CompilerLanguage language = template.language;
            synchronized (TemplateManager.INSTANCE) {
                // Fields change only while the template is still pending. If it was deleted
                // meanwhile, nothing is stored, yet the row is still refreshed and the dialog
                // closed.
                if (TemplateManager.pending.contains(template)) {
                    template.title = title;
                    template.language = language;
                    template.codes = codes;
                    TemplateManager.dispatch();
                }
            }
            fragment.adapter.notifyItemChanged(position);
            dialog.dismiss();
        }
    }

    @Override
    public final void onNegative(BaseDialog dialog) {
        TemplateEditorView v2 = (TemplateEditorView) dialog;
        v2.dismiss();
    }
}

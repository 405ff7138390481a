/*
 * Records a template picked from the template dropdown of the new-file dialog. It reads the
 * template from templateList at the clicked position and shows its title in the field. The
 * position matches because setLanguage fills the list and the adapter in the same order.
 */
package codeeditor.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.codetemplate.CodeTemplate;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateItemClickListener implements AdapterView.OnItemClickListener {
    public final NewTempCodeFileDialog dialog;

    public TemplateItemClickListener(NewTempCodeFileDialog newTempCodeFileDialog) {
        this.dialog = newTempCodeFileDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewTempCodeFileDialog newTempCodeFileDialog = this.dialog;
        Intrinsics.checkNotNullParameter(newTempCodeFileDialog, "this$0");
        CodeTemplate template = (CodeTemplate) newTempCodeFileDialog.templateList.get(position);
        newTempCodeFileDialog.selectedTemplate = template;
        newTempCodeFileDialog.templateEditView.setText(template.title);
    }
}

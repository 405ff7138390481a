package codeeditor.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.interpreter.CompilerLanguage;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final NewTempCodeFileDialog dialog;

    public LanguageItemClickListener(NewTempCodeFileDialog newTempCodeFileDialog) {
        this.dialog = newTempCodeFileDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewTempCodeFileDialog newTempCodeFileDialog = this.dialog;
        j1.a_2.q("this$0", newTempCodeFileDialog);
        // Position indexes the full language list, which is the same list and order the dialog
        // used to build its name adapter.
        Object itemObj = CompilerLanguage.getAllLanguages().get(position);
        j1.a_2.p("SupportLanguage.getAllCodeLanguageList()[position]", itemObj);
        CompilerLanguage codeLanguage = (CompilerLanguage) itemObj;
        // Picking the already selected language skips setLanguage, so the chosen template and the
        // typed file name are kept.
        if (!j1.a_2.k(newTempCodeFileDialog.selectedLanguage, codeLanguage)) {
            newTempCodeFileDialog.setLanguage(codeLanguage);
        }
    }
}

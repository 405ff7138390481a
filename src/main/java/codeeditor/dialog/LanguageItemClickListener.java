/*
 * Applies a language picked from the language dropdown to the new-file dialog.
 */
package codeeditor.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.interpreter.CompilerLanguage;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final NewTempCodeFileDialog dialog;

    public LanguageItemClickListener(NewTempCodeFileDialog newTempCodeFileDialog) {
        this.dialog = newTempCodeFileDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewTempCodeFileDialog newTempCodeFileDialog = this.dialog;
        Intrinsics.checkNotNullParameter(newTempCodeFileDialog, "this$0");
        // The position maps straight into getAllLanguages(). This works because the dialog's
        // adapter was filled from that same list, in the same order.
        Object itemObj = CompilerLanguage.getAllLanguages().get(position);
        Intrinsics.checkNotNullExpressionValue(itemObj, "SupportLanguage.getAllCodeLanguageList()[position]");
        CompilerLanguage codeLanguage = (CompilerLanguage) itemObj;
        // Picking the current language again is ignored, so setLanguage does not reset the
        // template and the file name the user may have edited.
        if (!Intrinsics.areEqual(newTempCodeFileDialog.selectedLanguage, codeLanguage)) {
            newTempCodeFileDialog.setLanguage(codeLanguage);
        }
    }
}

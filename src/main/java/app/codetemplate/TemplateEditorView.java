/*
 * Builds a dialog body for editing a code template: a single-line title field stacked above a code
 * editor, on a white vertical layout as wide as the dialog. The three views are created in the
 * constructor but only configured and attached when createBody runs. Because of that, setCodes can
 * fill the editor before or after the body is built. The editor is released when the dialog stops.
 */
package app.codetemplate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.codeview.DialogDimens;
import app.config.Dimens;
import app.dialog.PaddedItemBuilder;
import app.interpreter.CompilerLanguage;
import app.res.ResourceUtils;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;
import com.eldatia.basic.view.BasicEditText;
import kotlin.collections.CollectionsKt;

public final class TemplateEditorView extends PaddedItemBuilder<TemplateEditorView> {
    public final BasicEditText titleInput;
    public final SingleTempCodeProjectEditor codeEditor;
    public final LinearLayout container;

    public TemplateEditorView(Context context) {
        super(context);
        titleInput = new BasicEditText(context);
        codeEditor = new SingleTempCodeProjectEditor(context, null);
        container = new LinearLayout(context);
    }

    @Override
    public int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }

    @Override
    public View createBody() {
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleInput.setLayoutParams(titleParams);
        // Clearing the background drops the default edit-text underline, so the title blends into
        // the white container.
        titleInput.setBackground(null);
        titleInput.setHint(ResourceUtils.getString(R.string.template_title_input_tip));
        titleInput.setMaxLines(1);
        container.addView(titleInput);

        // The editor takes three fifths of the screen height; on a 2000-pixel screen, 2000 * 3 / 5
        // gives 1200 pixels, with integer division dropping any fraction.
        ViewGroup.LayoutParams codeEditorParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.getScreenHeight() * 3 / 5);
        codeEditor.setLayoutParams(codeEditorParams);
        // Hides the editor's language and code-item strip, so only the code itself is shown.
        codeEditor.setLanguageAndCodeItemsWrapViewVisibility(View.GONE);
        container.addView(codeEditor);

        return container;
    }

    @Override
    public void onStop() {
        // The editor is released before the base stop logic runs.
        codeEditor.release();
        super.onStop();
    }

    public void setCodes(CompilerLanguage language, String codes) {
        // Each call builds a one-file project named "file1" plus the language suffix, such as
        // file1 followed by the C++ suffix, holding the given code.
        codeEditor.createProject(language, CollectionsKt.listOf("file1" + language.suffix), CollectionsKt.listOf(codes));
    }
}

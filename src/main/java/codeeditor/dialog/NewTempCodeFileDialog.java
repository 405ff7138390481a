/*
 * Builds the new-code-file dialog with three fields: a language dropdown, a template dropdown for
 * that language, and a file name. setLanguage keeps them in step: it reloads the templates, picks
 * the language's default template and fills in the next generated file name. The two item click
 * listeners write back into selectedLanguage and selectedTemplate. The internal button listener
 * validates the name before passing a click on to onButtonClickListener, which the caller
 * supplies.
 */
package codeeditor.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.codetemplate.TemplateManager;
import app.codeview.DialogDimens;
import app.dialog.PaddedItemBuilder;
import app.interpreter.CompilerLanguage;
import app.util.ToastUtils2;
import com.google.android.material.textfield.TextInputEditText;
import com.prinovik.cppcoding.R;
import dialog.ButtonListener;
import editor.FileNameUtils;
import app.res.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class NewTempCodeFileDialog extends PaddedItemBuilder<NewTempCodeFileDialog> {
    /**
     * Null when the language has no default template and none was picked; the confirm listener
     * then creates nothing.
     */
    public CodeTemplate selectedTemplate;
    /**
     * Supplied by the caller. It receives confirm clicks only after the name checks pass, and any
     * click is dropped while it is null.
     */
    public ButtonListener<NewTempCodeFileDialog> onButtonClickListener;
    /**
     * Starts at the default language so the field is not null, and setLanguage in the constructor
     * then replaces it.
     */
    public CompilerLanguage selectedLanguage;
    public View mContentView;
    public AutoCompleteTextView languageEditView;
    public AutoCompleteTextView templateEditView;
    /**
     * Shows only template titles, while templateList holds the CodeTemplate objects at the same
     * positions, so a clicked index maps back to a template.
     */
    public final ArrayAdapter<String> templateAdapter;
    public LinkedList templateList;
    public TextInputEditText fileNameEditView;

    public NewTempCodeFileDialog(Context context, CompilerLanguage compilerLanguage) {
        super(context);
        CompilerLanguage compilerLanguage2 = CompilerLanguage.defaultLanguage;
        Intrinsics.checkNotNullExpressionValue(compilerLanguage2, "DEFAULT_LANGUAGE");
        this.selectedLanguage = compilerLanguage2;
        // Inflated without a parent; the view becomes the dialog body through createBody.
        View inflate$default = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_temp_code_file, null);
        this.mContentView = inflate$default;
        View findViewById = inflate$default.findViewById(R.id.code_language_edit_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "mContentView.findViewByI\u2026.code_language_edit_view)");
        this.languageEditView = (AutoCompleteTextView) findViewById;
        View findViewById2 = this.mContentView.findViewById(R.id.code_template_edit_view);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "mContentView.findViewByI\u2026.code_template_edit_view)");
        this.templateEditView = (AutoCompleteTextView) findViewById2;
        // The adapter starts empty and setLanguage fills it.
        this.templateAdapter = new ArrayAdapter<>(getContext(), R.layout.list_item_single_textview, R.id.list_item_single_text_view);
        this.templateList = new LinkedList();
        ArrayList<CompilerLanguage> allCodeLanguageList = CompilerLanguage.getAllLanguages();
        Intrinsics.checkNotNullExpressionValue(allCodeLanguageList, "getAllCodeLanguageList()");
        // Names are added in getAllLanguages() order, which LanguageItemClickListener relies on to
        // turn a position back into a language.
        ArrayList codeLanguageNameList = new ArrayList(CollectionsKt.collectionSizeOrDefault(allCodeLanguageList, 10));
        for (CompilerLanguage compilerLanguage3 : allCodeLanguageList) {
            codeLanguageNameList.add(compilerLanguage3.name);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_item_single_textview, R.id.list_item_single_text_view, codeLanguageNameList);
        this.languageEditView.setAdapter(arrayAdapter);
        this.languageEditView.setOnItemClickListener(new LanguageItemClickListener(this));
        this.templateEditView.setAdapter(this.templateAdapter);
        this.templateEditView.setOnItemClickListener(new TemplateItemClickListener(this));
        View findViewById3 = this.mContentView.findViewById(R.id.code_file_name_edit_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "mContentView.findViewByI\u2026code_file_name_edit_view)");
        this.fileNameEditView = (TextInputEditText) findViewById3;
        // Runs only after every view and adapter exists, because setLanguage writes to the edit
        // views and the template adapter.
        setLanguage(compilerLanguage);
        // Intercepts both buttons: confirm is forwarded only for a non-empty, valid file name, and
        // cancel is forwarded as is.
        this.listener = new ButtonListener<NewTempCodeFileDialog>() {
            @Override
            public final void onPositive(NewTempCodeFileDialog newTempCodeFileDialog) {
                Editable text = fileNameEditView.getText();
                String fileName = "";
                if (text != null) {
                    String obj = text.toString();
                    if (obj != null) {
                        fileName = obj;
                    }
                }
                // 区分错误类型：空检查产生空提示，有效性检查产生不合法提示
                String tip;
                if (fileName.length() == 0) {
                    tip = ResourceUtils.getString(R.string.input_project_name_can_not_empty_tips);
                } else if (FileNameUtils.isValidFileName(fileName)) {
                    ButtonListener<NewTempCodeFileDialog> buttonListener = onButtonClickListener;
                    // Even a valid name does nothing when no caller listener is set.
                    if (buttonListener == null) return;
                    buttonListener.onPositive(newTempCodeFileDialog);
                    return;
                } else {
                    String invalidTips = ResourceUtils.getString(R.string.input_project_name_not_valid_tips);
                    Intrinsics.checkNotNullExpressionValue(invalidTips, "getString(R.string.input\u2026ject_name_not_valid_tips)");
                    // The invalid-name tip lists the illegal strings joined by two spaces, with no
                    // prefix, suffix or count limit.
                    tip = String.format(invalidTips, Arrays.copyOf(new Object[]{CollectionsKt.joinToString(FileNameUtils.ILLEGAL_STRINGS, "  ", "", "", -1, "...", null)}, 1));
                    Intrinsics.checkNotNullExpressionValue(tip, "java.lang.String.format(this, *args)");
                }
                // Both error cases end here with a toast and leave the dialog open.
                ToastUtils2.showToast(0, tip);
            }
            @Override
            public final void onNegative(NewTempCodeFileDialog newTempCodeFileDialog) {
                ButtonListener<NewTempCodeFileDialog> buttonListener = onButtonClickListener;
                if (buttonListener == null) {
                    return;
                }
                buttonListener.onNegative(newTempCodeFileDialog);
            }
        };
    }

    @Override
    public final CharSequence getTitle() {
        return ResourceUtils.getString(R.string.create_code_project_dialog_title);
    }

    @Override
    public final int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }

    @Override
    public final View createBody() {
        View mContentView = this.mContentView;
        Intrinsics.checkNotNullExpressionValue(mContentView, "mContentView");
        return mContentView;
    }

    /**
     * Resets all template and name state for the given language, so switching language discards a
     * typed file name and an earlier template choice. templateList is refilled before the adapter,
     * so the titles line up with the list positions.
     */
    public final void setLanguage(CompilerLanguage language) {
        this.selectedLanguage = language;
        this.languageEditView.setText(language.name);
        this.templateList.clear();
        LinkedList linkedList = this.templateList;
        TemplateManager templateManager = TemplateManager.INSTANCE;
        linkedList.addAll(TemplateManager.getTemplates(this.selectedLanguage));
        this.templateAdapter.clear();
        ArrayAdapter<String> arrayAdapter = this.templateAdapter;
        Iterable iterable = this.templateList;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((CodeTemplate) it.next()).title);
        }
        arrayAdapter.addAll(arrayList);
        // Tells the dropdown that the title list was replaced, so it shows the new language's
        // templates.
        this.templateAdapter.notifyDataSetChanged();
        TemplateManager templateManager2 = TemplateManager.INSTANCE;
        CodeTemplate defaultTemplate = TemplateManager.getDefaultTemplate(this.selectedLanguage);
        this.selectedTemplate = defaultTemplate;
        TextView textView = this.templateEditView;
        String str;
        // The field is left empty when there is no default template or its title is null.
        if (defaultTemplate == null || (str = defaultTemplate.title) == null) {
            str = "";
        }
        textView.setText(str);
        TextView textView2 = this.fileNameEditView;
        CodeProjectManager codeProjectManager = CodeProjectManager.INSTANCE;
        // A fresh file name is generated for each language change.
        textView2.setText(CodeProjectManager.nextCodeFileName(language));
    }
}

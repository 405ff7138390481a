/*
 * A list dialog holding the code editor's menu: settings, save as template, import template, and
 * file list. The items are the label strings from CodeEditorMenuItems. A click is matched back to
 * its action by comparing the clicked string with those same labels, and the dialog is then
 * dismissed. The save and import actions use the editor's current language and code, and
 * TemplateSaveListener handles confirming a new template.
 */
package codeeditor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.OnItemClickListener;

import app.base.MenuItemView;
import app.codetemplate.TemplateEditorView;
import app.codeview.DialogDimens;
import app.dialog.ItemViewBuilder;
import app.res.ResourceUtils;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.setting.SettingsActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CodeEditorMenuDialog extends ItemViewBuilder implements OnItemClickListener {

    public final CodesEditor codesEditor;

    public CodeEditorMenuDialog(Activity activity, CodesEditor codesEditor) {
        super(activity);

        this.codesEditor = codesEditor;

        // Registers this dialog as the adapter's click listener, so clicks on rows reach
        // onItemClick.
        adapter.itemClickListener = this;
    }

    @Override
    public final CharSequence getTitle() {
        return ResourceUtils.getString(R.string.code_editor_menu_dialog_title);
    }

    @Override
    public final int getContentWidth() {
        return DialogDimens.getDialogWidth();
    }

    @Override
    public final void bindItem(View itemView, int position, Object data) {
        ((MenuItemView) itemView).setMenuText((String) data);
    }

    @Override
    public final List<String> getItems() {
        // The order here is the order shown in the dialog.
        final ArrayList<String> codeEditorMenuItems = new ArrayList<>(4);
        codeEditorMenuItems.add(CodeEditorMenuItems.settingsLabel);
        codeEditorMenuItems.add(CodeEditorMenuItems.saveTemplateLabel);
        codeEditorMenuItems.add(CodeEditorMenuItems.importTemplateLabel);
        codeEditorMenuItems.add(CodeEditorMenuItems.fileListLabel);
        return codeEditorMenuItems;
    }

    @Override
    public final View createItemView(int type, RecyclerView parent) {
        return new MenuItemView(parent.getContext());
    }

    @Override
    public final void onItemClick(View v, int position, Object item) {
        final String data = (String) item;
        // Labels are compared by value, so if two resource strings were equal, the first matching
        // branch would win.
        if (Intrinsics.areEqual(data, CodeEditorMenuItems.settingsLabel)) {
            final Context context = getContext();
            context.startActivity(new Intent(context, SettingsActivity.class));
        } else if (Intrinsics.areEqual(data, CodeEditorMenuItems.saveTemplateLabel)) {
            TemplateEditorView templateEditorView = new TemplateEditorView(context);
            // The listener gets this dialog so it can reach codesEditor when the template is
            // saved.
            templateEditorView.listener = new TemplateSaveListener(this);
            // The template editor starts filled with the editor's current language and code.
            templateEditorView.setCodes(this.codesEditor.getCurrentCodesLanguage(),this.codesEditor.getCodes());
            templateEditorView.show();
        } else if (Intrinsics.areEqual(data, CodeEditorMenuItems.importTemplateLabel)) {
            CodeTemplateActivity.Launcher.start(getContext(), true, codesEditor.getCurrentCodesLanguage());
        } else if (Intrinsics.areEqual(data, CodeEditorMenuItems.fileListLabel)) {
            codesEditor.showFileListDialog();
        }

        // Runs after every branch, including for an item that matches no label.
        dismiss();
    }
}

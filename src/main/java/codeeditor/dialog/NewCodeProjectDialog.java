/*
 * A list dialog offering ways to create a new code project: from a code template, from a local
 * file, and from the clipboard when it holds supported code. The clipboard entry is not in the
 * initial list. Each time the window gains focus, the clipboard is checked, clipboardCode is
 * updated, and the entry is appended once. onItemClick opens the matching follow-up dialog or the
 * file picker. CreateFileConfirmListener, LocalFilePickHandler or CreateFileFromTemplateListener
 * carries the choice back to this dialog.
 */
package codeeditor.dialog;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import adapter.OnItemClickListener;

import app.base.BasicCommonActivity;
import app.base.MenuItemView;
import app.config.Dimens;
import app.dialog.ItemViewBuilder;
import app.interpreter.CompilerLanguage;
import app.share.ShareCodeReflowDetector;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 为新的代码项目创建创建入口
 */
public final class NewCodeProjectDialog extends ItemViewBuilder implements OnItemClickListener {

    /**
     * Labels are resolved once at class initialization and also serve as the item keys that
     * onItemClick compares against.
     */
    public static final String templateItemLabel = Dimens.getString(R.string.new_code_project_from_code_template_item);
    public static final String localFileItemLabel = Dimens.getString(R.string.new_code_project_from_local_file_item);
    public static final String clipboardItemLabel = Dimens.getString(R.string.new_code_project_from_clipboard_item);

    /**
     * The last code the clipboard detector reported, or null. It is set on focus and read when the
     * clipboard item is clicked.
     */
    public Pair<? extends CompilerLanguage,String> clipboardCode;
    public final CodesEditor codesEditor;

    public NewCodeProjectDialog(Context context, CodesEditor codesEditor) {
        super(context);

        this.codesEditor = codesEditor;

        adapter.itemClickListener = this;
    }

    @Override
    public final CharSequence getTitle() {
        return Dimens.getString(R.string.new_code_project_guide_dialog_title);
    }

    @Override
    public final void bindItem(View itemView, int position, Object data) {
        ((MenuItemView) itemView).setMenuText((String) data);
    }

    @Override
    public final List<String> getItems() {
        // Starts with two entries only; onWindowFocusChanged adds the clipboard entry later.
        return CollectionsKt.mutableListOf(new String[]{templateItemLabel, localFileItemLabel});
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //每次窗口获得焦点时都检查一次截切板中是否有支持的代码
        if (hasFocus){

            final ShareCodeReflowDetector.CodeReflowListener reflowListener = new ShareCodeReflowDetector.CodeReflowListener() {

                @Override
                public final boolean onCodeReflow(Pair<? extends CompilerLanguage,String> data) {
                    // Overwritten on every check, so it may turn null after the item was added.
                    // The item stays, and clicking it then shows the error tip.
                    clipboardCode = data;
                    // The contains check keeps repeated focus changes from adding the item more
                    // than once.
                    if (clipboardCode != null && !adapter.data.contains(clipboardItemLabel)){
                        adapter.addItems(adapter.data.size(),true,new String[]{clipboardItemLabel});
                    }

                    return false;
                }
            };

            ShareCodeReflowDetector.detectClipboard2(new ShareCodeReflowDetector.CodeReflowListenerWrapper(reflowListener),true);
        }
    }

    @Override
    public final View createItemView(int type, RecyclerView parent) {
        return new MenuItemView(parent.getContext());
    }

    @Override
    public final void onItemClick(View v, int position, Object item) {
        final String data = (String) item;
        if (Intrinsics.areEqual(data, templateItemLabel)){

            final CompilerLanguage codesLanguage = codesEditor.getCurrentCodesLanguage();
            // Falls back to C when the editor has no current language.
            final CompilerLanguage compilerLanguage = codesLanguage == null ? CompilerLanguage.C : codesLanguage;
            final NewTempCodeFileDialog templateProjectDialog = new NewTempCodeFileDialog(context, compilerLanguage);
            templateProjectDialog.onButtonClickListener = new CreateFileConfirmListener(this);
            templateProjectDialog.show();

        } else if (Intrinsics.areEqual(data,localFileItemLabel)){

            // context must be a BasicCommonActivity or the cast throws. A null context leads
            // to the error tip instead.
            final BasicCommonActivity activity = (BasicCommonActivity) context;

            if (activity == null){
                ToastUtils2.showToastResId(R.string.data_error_tip);
            } else {
                final LocalFilePickHandler filePickHandler = new LocalFilePickHandler(this);
                // The handler is installed as the activity's data callback before the picker
                // launches, so the picked files come back through it.
                activity.dataCallback = filePickHandler;
                final ActivityResultLauncher<String> activityResultLauncher = activity.activityResultLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(null);
                }
                dismiss();
            }

        } else if (Intrinsics.areEqual(data,clipboardItemLabel)){

            if (clipboardCode == null){
                ToastUtils2.showToastResId(R.string.data_error_tip);
            } else {
                final ClipboardCodeDialog clipboardCodeDialog = new ClipboardCodeDialog(context,clipboardCode);
                // The listener captures the clipboard pair at click time, so a later clipboard
                // check does not change what gets created.
                final CreateFileFromTemplateListener confirmListener = new CreateFileFromTemplateListener(this, clipboardCode);
                clipboardCodeDialog.listener = confirmListener;
                clipboardCodeDialog.show();
            }
        }

        // Every click dismisses the dialog, including the error cases.
        dismiss();
    }
}

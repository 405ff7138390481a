/*
 * Name-entry dialog for code files: input is capped at 50 characters and checked with
 * FileNameUtils, and an empty or an invalid entry each get their own toast.
 */
package editor;

import android.content.Context;

import com.prinovik.cppcoding.R;

import app.dialog.InputDialogBuilder;
import app.util.ToastUtils2;
import kotlin.collections.CollectionsKt;
import app.res.ResourceUtils;

public final class FileNameInputDialog extends InputDialogBuilder<FileNameInputDialog> {
    public FileNameInputDialog(Context context, String str) {
        super(context, str);
    }

    @Override
    public int getMaxLength() {
        return 50;
    }

    @Override
    public boolean isValid(String input) {
        return FileNameUtils.isValidFileName(input);
    }

    @Override
    public String getHintText() {
        return ResourceUtils.getString(R.string.code_file_item_name_input_hint);
    }

    @Override
    public void showEmptyTips() {
        ToastUtils2.showToastResId(R.string.input_file_name_can_not_empty_tips);
    }

    @Override
    public void showInvalidTips() {
        // The message lists every illegal string joined by two spaces with no prefix or suffix; a
        // limit of -1 means the list is never cut short.
        ToastUtils2.showToast(
                0,
                String.format(ResourceUtils.getString(R.string.input_file_name_not_valid_tips), CollectionsKt.joinToString(
                        FileNameUtils.ILLEGAL_STRINGS,
                        "  ", "", "", -1, "...", null))
        );
    }
}

/*
 * Handles taps in the local code file picker. A directory is opened; a file is toggled in the
 * multi-selection only if it exists, has a suffix with a known language, fits the size limit and
 * the selection count allows it. Each rejection shows one toast naming the reason.
 */
package codeeditor.dialog;

import android.view.View;

import adapter.OnItemClickListener;
import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.util.FileUtils;
import app.util.ToastUtils2;
import filepick.FileItem;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class LocalFileItemClickListener implements OnItemClickListener<FileItem> {
    public final LocalCodeFilePickActivity activity;

    public LocalFileItemClickListener(LocalCodeFilePickActivity localCodeFilePickActivity) {
        this.activity = localCodeFilePickActivity;
    }

    @Override
    public final void onItemClick(View view, int position, FileItem data) {
        LocalCodeFilePickActivity localCodeFilePickActivity = this.activity;
        FileItem localCodeFileItem = data;
        Intrinsics.checkNotNullParameter(localCodeFilePickActivity, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(localCodeFileItem, "data");
        if (FileUtils.isDir(localCodeFileItem.file)) {
            localCodeFilePickActivity.openDirectory(localCodeFileItem.file, true);
        } else {
            // Starts as the not-exists message, which is kept when the path is neither a directory
            // nor a file.
            int i2 = R.string.local_code_file_pick_file_not_exists;
            int i3;
            if (FileUtils.isFile(localCodeFileItem.file)) {
                if (CompilerLanguage.fromFileSuffix(localCodeFileItem.file.getAbsolutePath()) != null) {
                    i3 = 1;
                } else {
                    i3 = 0;
                }
                if (i3 != 0) {
                    // The -1 stays if the file is no longer a file at this second check, and -1
                    // passes the size test.
                    long j = -1;
                    File file = localCodeFileItem.file;
                    if (FileUtils.isFile(file)) {
                        j = file.length();
                    }
                    // files larger than 2 MB are rejected
                    if (j <= 2097152L) {
                        LocalCodeFilePickActivity.FileItemView fileItemView = (LocalCodeFilePickActivity.FileItemView) view;
                        // z is the new checked state, the inverse of the current one.
                        boolean z = true;
                        if (fileItemView.multiSelectCb.isChecked()) {
                            z = false;
                        }
                        // Unchecking always goes through, while checking only goes through when
                        // fewer than maxSelectCount files are selected. For example, with a limit
                        // of 5 and 5 already selected, the next check shows the count toast with 5
                        // filled in.
                        if (!z || localCodeFilePickActivity.getSelectedFiles().size() < localCodeFilePickActivity.maxSelectCount) {
                            fileItemView.multiSelectCb.setChecked(z);
                            localCodeFileItem.selected = z;
                        } else {
                            String format = String.format(Dimens.getString(R.string.local_code_file_max_file_count_tips), Arrays.copyOf(new Object[]{Integer.valueOf(localCodeFilePickActivity.maxSelectCount)}, 1));
                            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
                            ToastUtils2.showToast(0, format);
                        }
                        // Returns so the shared toast below is skipped after a toggle or count
                        // message.
                        return;
                    } else {
                        // For example, a 3,000,000-byte file fails the size test and gets this
                        // message.
                        i2 = R.string.local_code_file_pick_file_too_large;
                    }
                } else {
                    i2 = R.string.local_code_file_pick_not_code_file;
                }
            }
            ToastUtils2.showToastResId(i2);
        }
    }
}

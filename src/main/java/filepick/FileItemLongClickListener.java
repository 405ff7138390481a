package filepick;

import android.view.View;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import adapter.OnItemLongClickListener;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.util.AppExecutor;
import app.util.CommonUtils;
import app.util.FileUtils;
import codeeditor.dialog.BackgroundTask;
import filepick.FileItem;
import editor.SingleCodeFileData;

/**
 * A long press on a code file reads it off the main thread and shows its name and code in a
 * dialog; other entries are left to the click listener.
 */
public final class FileItemLongClickListener implements OnItemLongClickListener<FileItem> {
    public final LocalCodeFilePickActivity activity;

    public FileItemLongClickListener(LocalCodeFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View itemView, int index, FileItem data) {
        CompilerLanguage language = CompilerLanguage.fromFileSuffix(data.file.getAbsolutePath());
        if (language == null || !FileUtils.isFile(data.file)) return false;
        activity.showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, data.file.getName()));
        AppExecutor.execute(() -> {
            String text = FileUtils.readText(data.file);
            CommonUtils.runOnMainThread(new BackgroundTask(activity,
                    new SingleCodeFileData(language, data.file.getAbsolutePath()), text, language, 2));
        });
        return true;
    }
}

/*
 * Click handler for a row of the all-files dialog that renames that row's code file: it opens a
 * file-name dialog filled with the file's base name and passes the result to a RenameFileListener
 * holding the adapter, item, holder and position.
 */
package editor;

import android.view.View;

import com.prinovik.vide.view.code_editor.AllCodeFilesDialog;
import com.prinovik.vide.view.code_editor.RenameFileListener;

import app.util.FileUtils;

public final class CompletionItemClickListener implements View.OnClickListener {
    public CompletionItemClickListener(AllCodeFilesDialog.FileListAdapter fileListAdapter, AllCodeFilesDialog.FileItemHolder fileItemHolder) {
        this.adapter = fileListAdapter;
        this.holder = fileItemHolder;
    }

    @Override
    public void onClick(View v) {
        // 弹出文件名输入对话框，用于重命名当前项
        int itemIndex = this.holder.getAdapterPosition();

        // 当前的代码文件项
        CodeFileItem codeFileItem = (CodeFileItem) this.adapter.getData(itemIndex);

        FileNameInputDialog fileNameInputDialog = new FileNameInputDialog(
                this.adapter.dialog.context,
                FileUtils.getBaseName(codeFileItem.path)
        );

        RenameFileListener renameFileListener = new RenameFileListener(
                adapter,
                codeFileItem,
                holder,
                itemIndex
        );
        // The callback is attached before show so the entered name has a receiver.
        fileNameInputDialog.callback = renameFileListener;
        fileNameInputDialog.show();
    }

    public final AllCodeFilesDialog.FileListAdapter adapter;
    public final AllCodeFilesDialog.FileItemHolder holder;
}

/*
 * Renames a code file from the file-list dialog once the name dialog is confirmed. The typed name
 * is checked and turned into a path in the old file's directory with the old suffix, and then the
 * file is renamed on disk. On success, the project's per-path state (language server document,
 * last open file, scroll, selection, and undo and redo history) moves to the new path. The list
 * row is then rebound. When the dialog has a close listener, that editor refreshes its tab, change
 * watcher and saved open-file list, and notifies its file-selected listeners.
 */
package com.prinovik.vide.view.code_editor;

import android.text.TextUtils;
import android.util.Pair;

import com.prinovik.cppcoding.R;

import app.garvira.LspClient;
import app.garvira.LspClientAction;
import app.log.Logger;
import app.project.BaseProject;
import app.project.CompositeListener;
import kotlin.jvm.internal.Intrinsics;
import app.util.FileUtils;
import app.util.ToastUtils2;
import dialog.BaseDialog;
import dialog.ButtonListener;
import editor.CodeFileItem;
import editor.FileNameInputDialog;

import java.io.File;

public final class RenameFileListener implements ButtonListener {

    public final AllCodeFilesDialog.FileListAdapter callback;
    public final CodeFileItem fileItem;
    public final AllCodeFilesDialog.FileItemHolder completeItem;
    public final int position;

    public RenameFileListener(AllCodeFilesDialog.FileListAdapter cb, CodeFileItem fItem, AllCodeFilesDialog.FileItemHolder cItem, int pos) {
        callback = cb;
        fileItem = fItem;
        completeItem = cItem;
        position = pos;
    }

    @Override
    public final void onPositive(BaseDialog dialog) {
        FileNameInputDialog aFileDialog = (FileNameInputDialog) dialog;
        // Surrounding spaces are dropped, so a name made only of spaces counts as empty.
        String newName = aFileDialog.editView.getTextString().trim();

        // 0 means no problem; a resource id that is set is positive, which the check below relies
        // on.
        int hintResId = 0;
        String newFilePath = newName;
        if (TextUtils.isEmpty(newName)) {
            hintResId = R.string.code_file_item_name_is_empty_tips;
        } else {
            // The new file keeps the directory and the suffix of the old one
            if (!TextUtils.isEmpty(newFilePath)) {
                File file = new File(fileItem.path);
                if (file.getParentFile() != null) {
                    // For an old file in directory d, typing "b" gives d/b followed by the old
                    // file's suffix. A file with no parent keeps the bare typed name as its path.
                    newFilePath = new File(file.getParentFile(), newFilePath + FileUtils.getSuffix(file)).getAbsolutePath();
                }
            }
            if (FileUtils.pathExists(newFilePath)) {
                hintResId = R.string.code_file_item_name_is_exists_tips;
            }
        }

        if (hintResId > 0) {
            ToastUtils2.showToastResId(hintResId);
            // Validation failures return before dismiss, leaving the dialog open so the user can
            // type another name.
            return;
        }

        boolean succeeded = false;
        CodeFileItem item = this.fileItem;
        Logger.debug("CodeFileItem", "renameToNewFile() called with: newFileAbsolutePath = [" + newFilePath + "]");
        if (!TextUtils.isEmpty(newFilePath)) {
            BaseProject project = item.getMetadata();
            // An item with no project is never renamed and ends in the failure toast.
            if (project != null) {
                File srcFile = new File(item.path);
                String newNameWithoutSuffix = FileUtils.getNameWithoutSuffix(newFilePath);
                String suffix = FileUtils.getSuffix(srcFile);
                // The destination is rebuilt in the source's directory from newFilePath's name
                // without its suffix, plus the source's suffix.
                File destFile = new File(srcFile.getParentFile(), Intrinsics.stringPlus(newNameWithoutSuffix, suffix));
                boolean renamed;
                // A missing source file fails without trying, and a thrown error is logged and
                // counts as a failure like a false return.
                if (FileUtils.fileExists(srcFile)) {
                    try {
                        renamed = srcFile.renameTo(destFile);
                    } catch (Throwable e) {
                        Logger.error(e);
                        renamed = false;
                    }
                } else {
                    renamed = false;
                }
                if (renamed) {
                    // Reopen the document in the language server under its new path
                    if (project.lspClient != null) {
                        LspClient client = project.lspClient;
                        String srcPath = srcFile.getAbsolutePath();
                        Logger.debug("LSPClient",
                                Intrinsics.stringPlus("didCloseDocument() called with: fileAbsolutePath = ", srcPath));
                        // The old path is closed in the language server (the action logged as
                        // didCloseDocument) before the new path is opened with the project's
                        // language.
                        client.execute(new LspClientAction(0, client, srcPath));
                        LspClient newClient = project.lspClient;
                        newClient.openDocument(destFile.getAbsolutePath(), project.getLanguageName(), null);
                    }
                    // The saved last open file changes only when it was the renamed file.
                    if (Intrinsics.areEqual(project.getLastOpenFile(), srcFile.getAbsolutePath())) {
                        project.saveLastOpenFile(destFile.getAbsolutePath());
                    }
                    // Move the saved scroll and selection state to the new path
                    Pair scrollInfo = project.loadScroll(srcFile.getAbsolutePath());
                    project.saveScroll(((Number) scrollInfo.first).intValue(),
                            ((Number) scrollInfo.second).intValue(), destFile.getAbsolutePath());
                    Pair selectionInfo = project.loadSelection(srcFile.getAbsolutePath());
                    project.saveSelection(((Number) selectionInfo.first).intValue(),
                            ((Number) selectionInfo.second).intValue(), destFile.getAbsolutePath());
                    // After the state is copied, the old path's entry is cleared so nothing stays
                    // stored under a path that no longer exists.
                    project.clearScrollState(srcFile.getAbsolutePath());
                    // The undo and redo histories move to the new path too.
                    project.undoStacks.put(destFile.getAbsolutePath(), project.undoStacks.remove(srcFile.getAbsolutePath()));
                    project.redoStacks.put(destFile.getAbsolutePath(), project.redoStacks.remove(srcFile.getAbsolutePath()));

                    item.previousFilePath = item.path;
                    // previousFilePath keeps the old path, and path takes newFilePath.
                    item.path = newFilePath;
                    succeeded = true;
                }
            }
        }

        if (succeeded) {
            // Rebinds the row at its position so it shows the new name.
            callback.bindItem(completeItem, position, this.fileItem);

            AllCodeFilesDialog.FileCloseListener owner = callback.dialog.closeListener;
            if (owner != null) {
                CodeFileItem fItem = this.fileItem;
                int pos = this.position;
                // The close listener is treated as the CodesEditor; any other implementation makes
                // this cast throw.
                CodesEditor self = (CodesEditor) owner;

                self.openFileList.refreshItem(pos);
                // Edits after a rename of the shown file go on its history under the new path.
                self.changeWatcher.lastPath = self.getCurrentSelectedFilePath();
                // Persists the open-file list so that it holds the new path.
                self.saveOpenFileList();
                self.fileSelectedBus.forEach(new CompositeListener(0, fItem));
            }
        }
        else {
            ToastUtils2.showToastResId(R.string.code_file_item_name_failed_tips);
        }

        // The dialog is dismissed after a rename, whether it succeeded or failed.
        aFileDialog.dismiss();
    }

    @Override
    public final void onNegative(BaseDialog dialog) {
        FileNameInputDialog fileNameInputDialog = (FileNameInputDialog) dialog;
        fileNameInputDialog.dismiss();
    }
}

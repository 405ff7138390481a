/*
 * Handles taps in a FileListRecyclerView. A regular file within the size limit is returned to the
 * calling activity as its result. Directory and parent entries move the listing and the path bar
 * instead. The activity is reached by casting the listing's registered listeners to
 * FileExplorerActivity, so those listeners must be that activity.
 */
package com.prinovik.vide.view.file_explorer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

import java.io.File;

import explorer.FileEntry;
import adapter.OnItemClickListener;

public final class FileItemClickHandler implements OnItemClickListener {

    public final FileListRecyclerView fileListView;

    public FileItemClickHandler(FileListRecyclerView listView) {
        this.fileListView = listView;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        FileEntry entry = (FileEntry) data;
        // Picking a file needs the file-click listener; without it, only the directory navigation
        // below runs.
        FileListRecyclerView.FileItemClickListener listener = fileListView.fileItemClickListener;
        if (listener != null) {
            FileExplorerActivity activity = (FileExplorerActivity) listener;
            boolean handled;
            // 点击的是普通文件（type 为 0）
            if (entry.type == 0 && entry != FileEntry.PARENT_DIR) {
                long fileSize = entry.type == 1 ? 0 : new File(entry.path).length();
                // 文件太大默认不打开
                if (fileSize > activity.maxOpenFileSize) {
                    ToastUtils2.show(R.string.open_file_too_large_tips);
                } else {
                    Intent intent = new Intent();
                    // This putExtra overload applies only because FileEntry is Parcelable or
                    // Serializable.
                    intent.putExtra("selected_file_info", entry);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                // A regular file ends the handling here, whether it was returned or refused for
                // its size.
                handled = true;
            } else {
                handled = false;
            }
            if (handled) {
                return;
            }
        }
        // Only a ".." path in the first row counts as going up; a ".." elsewhere falls through to
        // the type check.
        boolean isFileDir = TextUtils.equals(entry.path, "..") && position == 0;
        if (isFileDir) {
            // getParentFile returns null at the root, and in that case the tap does nothing.
            File parent = fileListView.getCurrentDir().getParentFile();
            if (parent != null) {
                fileListView.setCurrentDir(parent);
                FileListRecyclerView.DirChangeListener dirListener = fileListView.dirChangeListener;
                if (dirListener != null) {
                    ((FileExplorerActivity) dirListener).dirPathView.setCurrentDirPath(parent.getAbsolutePath());
                }
            }
        } else if (entry.type == 1) {
            // A directory is opened by name under the current directory, and then the path bar
            // follows.
            File newPath = new File(fileListView.getCurrentDir(), entry.name);
            fileListView.setCurrentDir(newPath);
            FileListRecyclerView.DirChangeListener dirListener = fileListView.dirChangeListener;
            if (dirListener != null) {
                ((FileExplorerActivity) dirListener).dirPathView.setCurrentDirPath(newPath.getAbsolutePath());
            }
        }
    }
}

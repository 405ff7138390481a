/*
 * Runs a file picker screen made of a path bar (DirPathShowView) and a directory listing
 * (FileListRecyclerView). It starts in the directory given by the init_show_dir extra, or in
 * /sdcard. Back presses, path-segment taps and listing taps each change the listing's directory
 * and then update the path bar by hand. The activity registers itself as the path-segment listener
 * and as both listing listeners. FileItemClickHandler casts those listeners back to this class to
 * reach dirPathView and maxOpenFileSize and to finish with the chosen file.
 */
package com.prinovik.vide.view.file_explorer;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.basic.LoadablePageActivity;

import com.prinovik.cppcoding.R;

import java.io.File;
import java.util.List;

import adapter.OnItemClickListener;

public class FileExplorerActivity extends LoadablePageActivity
        implements OnItemClickListener, FileListRecyclerView.FileItemClickListener, FileListRecyclerView.DirChangeListener {

    public DirPathShowView dirPathView;
    public FileListRecyclerView fileListView;

    // 默认初次显示的目录
    public static final File SDCARD_DIR = new File("/sdcard");
    /**
     * Largest file size that may be picked, in bytes as compared against File.length(); set in
     * onCreate.
     */
    public long maxOpenFileSize;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_explorer;
    }

    @Override
    public int getTitleBarType() {
        return 0;
    }

    /**
     * Moves up one directory while the current one has a parent. Only at the top, or when no
     * directory is set, does the default back behaviour run. The path bar is updated through the
     * registered listener, which is this activity.
     */
    @Override
    public void onBackPressed() {
        FileListRecyclerView listView = fileListView;
        File currentDir = listView.currentDir;
        boolean back = false;
        if (currentDir != null && !TextUtils.isEmpty(currentDir.getParent())) {
            File backToDir = listView.currentDir.getParentFile();
            if (backToDir != null) {
                listView.setCurrentDir(backToDir);
                FileListRecyclerView.DirChangeListener listener = listView.dirChangeListener;
                if (listener != null) {
                    ((FileExplorerActivity) listener).dirPathView.setCurrentDirPath(backToDir.getAbsolutePath());
                }
                back = true;
            }
        }
        if (!back) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dirPathView = findViewById(R.id.dir_path_show_view);
        fileListView = findViewById(R.id.file_list_show_view);
        dirPathView.setItemClickListener(this);
        fileListView.setFileItemClick(this);
        fileListView.setDirChangeListener(this);

        // init dir
        Intent intent = getIntent();
        String showDirPath = intent.getStringExtra("init_show_dir");
        // A missing or non-positive extra falls back to 1048576 bytes (1 MiB).
        maxOpenFileSize = intent.getLongExtra("max_open_file_size", 1048576L);
        if (maxOpenFileSize <= 0) {
            maxOpenFileSize = 1048576L;
        }
        if (TextUtils.isEmpty(showDirPath)) {
            showDirPath = SDCARD_DIR.getAbsolutePath();
        }
        // The path bar and the listing are both set from the same string, so they agree at start.
        dirPathView.setCurrentDirPath(showDirPath);
        File dir = new File(showDirPath);
        fileListView.setCurrentDir(dir);
    }

    /**
     * Handles a tap on path segment position: every segment after it is removed and the path is
     * rebuilt from the ones left. Example: with segments [sdcard, a, b], a tap on a (position 1)
     * removes 1 item from index 2, which leaves [sdcard, a] and the path /sdcard/a.
     */
    @Override
    public void onItemClick(View view, int position, Object data) {
        String name = (String) data;
        DirPathShowView pathView = this.dirPathView;
        // 移除点击位置之后的各级目录，并重建当前路径
        int beginIndex = position + 1;
        int dirCount = pathView.adapter.getDataCount();
        if (beginIndex >= 0 && beginIndex < dirCount) {
            Logger.debug("DirPathShowView", "remove dirs, beginIndex: " + beginIndex + ", dir size: " + dirCount);
            pathView.adapter.removeItems(beginIndex, dirCount - beginIndex);
            List<?> dirs = pathView.adapter.data;
            String path = "/";
            if (dirs != null) {
                StringBuilder builder = new StringBuilder();
                for (Object dirName : dirs) {
                    builder.append("/");
                    builder.append(dirName);
                }
                path = builder.toString();
            }
            pathView.currentDirPath = path;
        }
        // A tap on the last segment removes nothing, and setCurrentDir ignores an unchanged
        // directory, so the listing is not reloaded.
        File dir = new File(dirPathView.getCurrentDirPath());
        fileListView.setCurrentDir(dir);
    }
}

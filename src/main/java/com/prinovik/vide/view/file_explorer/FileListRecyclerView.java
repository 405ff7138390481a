/*
 * Lists the contents of one directory as rows of name and size, with a parent entry first except
 * at the filesystem root. setCurrentDir reads the directory and replaces the adapter data. Taps go
 * to a FileItemClickHandler installed in the constructor, which uses the fileItemClickListener and
 * dirChangeListener fields set by the host. Directories are shown in magenta with no size, and
 * other entries in grey with a size read from disk at bind time.
 */
package com.prinovik.vide.view.file_explorer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.Dimens;
import app.util.FileUtils;

import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import explorer.FileEntry;
import adapter.BasicRecyclerViewAdapter;

public class FileListRecyclerView extends VerticalLinearLayoutRecyclerView {

    public FileListAdapter adapter;
    /**
     * Directory last passed to setCurrentDir, stored even when it doesn't exist or isn't a
     * directory; null until the first call.
     */
    public File currentDir;
    public FileItemClickListener fileItemClickListener;
    public DirChangeListener dirChangeListener;

    public FileListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        adapter = new FileListAdapter();
        setAdapter(adapter);
        // The handler keeps this view so it can read currentDir and the listener fields at the
        // moment of each tap.
        adapter.itemClickListener = new FileItemClickHandler(this);
    }

    public File getCurrentDir() {
        return currentDir;
    }

    /**
     * Null or an equal directory is ignored. A missing path or a regular file is stored as
     * current, but the previous listing stays on screen.
     */
    public void setCurrentDir(File currentDir) {
        if (currentDir == null) {
            return;
        }
        if (currentDir.equals(this.currentDir)) {
            return;
        }
        this.currentDir = currentDir;
        if (currentDir.exists() && currentDir.isDirectory()) {
            File[] children = currentDir.listFiles();
            // Only the absolute path "/" counts as the root, and only the root gets no parent
            // entry.
            boolean rootDir = this.currentDir != null && "/".equals(this.currentDir.getAbsolutePath());
            // Capacity is the child count plus one for the parent entry; for example, 3 children
            // outside the root give 4. A null listFiles result, from an unreadable directory,
            // still leaves room for the parent entry.
            int size = (children == null) ? (rootDir ? 0 : 1) : (children.length + (rootDir ? 0 : 1));
            List<FileEntry> itemList = new ArrayList<>(size);
            if (!rootDir) {
                itemList.add(FileEntry.PARENT_DIR);
            }
            if (children != null) {
                for (File f: children) {
                    // Children keep the order that listFiles returns; nothing here sorts them.
                    FileEntry entry = new FileEntry(f);
                    itemList.add(entry);
                }
            }
            adapter.setData(true, itemList);
        }
    }

    public void setDirChangeListener(DirChangeListener dirChangeListener) {
        this.dirChangeListener = dirChangeListener;
    }

    public void setFileItemClick(FileItemClickListener fileItemClickListener) {
        this.fileItemClickListener = fileItemClickListener;
    }

    public static final class FileListAdapter extends BasicRecyclerViewAdapter {

        @Override
        public FileViewHolder createViewHolder(int viewType, RecyclerView parent) {
            new FileItemView(parent.getContext())
                    .setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return new FileViewHolder(new FileItemView(parent.getContext()));
        }

        @Override
        public void bindItem(BasicRecyclerViewAdapter.BasicViewHolder holder, int position, Object item) {
            FileEntry entry = (FileEntry) item;
            FileItemView itemView = (FileItemView) holder.itemView;
            if (entry == null) return;
            itemView.nameView.setText(entry.name);
            itemView.sizeView.setText("");
            // type 为 1 表示目录
            if (entry.type == 1) {
                itemView.nameView.setTextColor(Color.MAGENTA);
            } else {
                itemView.nameView.setTextColor(Color.GRAY);
                long fileSize = entry.type == 1 ? 0 : new File(entry.path).length();
                // File.length() is read on every bind, so a size reflects the disk when its row
                // scrolls into view; a missing file reads as 0.
                itemView.sizeView.setText(FileUtils.formatFileSize(fileSize));
            }
        }
    }

    public static final class FileViewHolder extends BasicRecyclerViewAdapter.BasicViewHolder<FileItemView> {
        public FileViewHolder(FileItemView itemView) {
            super(itemView);
        }
    }

    public static final class FileItemView extends LinearLayout {
        public TextView nameView, sizeView;
        public FileItemView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setBackgroundColor(Color.LTGRAY);
            setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            nameView = new TextView(context);
            // Weight 1 lets the name take the remaining width, which leaves the size column at its
            // natural width on the right.
            nameView.setLayoutParams(new LayoutParams(-1, -2, 1));
            int paddingV = Dimens.dpToPx(7);
            // The horizontal padding of 10 is in raw pixels, while the vertical padding is 7 dp
            // converted to pixels.
            nameView.setPadding(10, paddingV, 10, paddingV);
            addView(nameView);
            sizeView = new TextView(context);
            sizeView.setLayoutParams(new LayoutParams(-2, -2));
            sizeView.setPadding(10, paddingV, 10, paddingV);
            addView(sizeView);
        }
    }

    /**
     * Interfaces with no methods; the host implements them, and FileItemClickHandler casts them to
     * FileExplorerActivity.
     */
    public interface DirChangeListener {
    }

    public interface FileItemClickListener {
    }
}

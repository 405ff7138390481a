/*
 * Shows a directory path as a horizontal row of segments, one per directory name, each drawn with
 * a leading separator. setCurrentDirPath splits the path into names and replaces the adapter data,
 * and bindItem puts the separator in front of each name. FileExplorerActivity also reads
 * adapter.data and writes currentDirPath directly when a segment is tapped, so callers help keep
 * the two fields in step.
 */
package com.prinovik.vide.view.file_explorer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.BasicRecyclerViewAdapter;
import adapter.OnItemClickListener;

/**
 * 基于 recyclerview 实现
 */
public class DirPathShowView extends HorizontalLinearLayoutRecyclerView {

    public DirPathAdapter adapter;
    /**
     * Last path accepted by setCurrentDirPath, or a path rebuilt by FileExplorerActivity after it
     * trims segments; null until the first call.
     */
    public String currentDirPath;

    public DirPathShowView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        adapter = new DirPathAdapter(new ArrayList<>());
        setAdapter(adapter);
    }


    public String getCurrentDirPath() {
        return currentDirPath;
    }

    /**
     * Null or empty input and a path equal to the current one are ignored, so repeated calls don't
     * rebuild the list.
     */
    public void setCurrentDirPath(String currentDirPath) {
        if (TextUtils.isEmpty(currentDirPath)) {
            return;
        }
        if (TextUtils.equals(this.currentDirPath, currentDirPath)) {
            return;
        }
        this.currentDirPath = currentDirPath;
        List<String> paths = new ArrayList<>();
        // 按 "/" 拆分出各级目录名
        if (!TextUtils.isEmpty(currentDirPath)) {
            // Empty pieces from leading, doubled or trailing slashes are dropped: "/sdcard//a/"
            // gives [sdcard, a].
            for (String name : currentDirPath.split("/")) {
                if (!TextUtils.isEmpty(name)) {
                    paths.add(name);
                }
            }
        }
        Logger.debug("DirPathShowView", "Got path: " + currentDirPath + ", got path set: " + paths);
        // The root path "/" splits into no names, so a single "/" segment stands for it.
        if (paths.isEmpty()) {
            paths.add("/");
        }
        adapter.setData(true, paths);
    }

    public void setItemClickListener(OnItemClickListener<String> itemClickListener) {
        adapter.itemClickListener = itemClickListener;
    }

    public static final class DirPathAdapter extends BasicRecyclerViewAdapter {
        public DirPathAdapter(ArrayList<String> list) {
            setData(false, list);
        }

        @Override
        public DirPathViewHolder createViewHolder(int viewType, RecyclerView parent) {
            return new DirPathViewHolder(new DirPathItemView(parent.getContext()));
        }

        @Override
        public void bindItem(BasicRecyclerViewAdapter.BasicViewHolder holder, int position, Object item) {
            TextView view = (TextView) holder.itemView;
            // The "/" placeholder is shown as it is; every other name gets the separator in front,
            // so [sdcard, a] reads /sdcard/a across the row.
            view.setText("/".equals(item) ? "/" : File.separatorChar + (String) item);
        }
    }


    public static final class DirPathViewHolder extends BasicRecyclerViewAdapter.BasicViewHolder<TextView> {
        public DirPathViewHolder(DirPathItemView itemView) {
            super(itemView);
        }
    }

    public static final class DirPathItemView extends AppCompatTextView {
        public DirPathItemView(Context context) {
            super(context, null);
        }
    }
}

/*
 * A RecyclerView that installs a three-column GridLayoutManager when built and lets callers read
 * or change its span count. setLayoutManager is overridden so that a manager that is not a grid is
 * still installed but logs a warning. After that, getSpanCount returns -1 and setSpanCount does
 * nothing while the current manager is not a grid.
 */
package com.eldatia.basic.view.multi_image_select_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * 默认使用GridLayoutManager，设置其他layout manager时给出警告
 */
public class ImageSelectRecyclerView extends RecyclerView {
    public ImageSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final int spanCount = 3;
        // This call goes through the overridden setLayoutManager below, which accepts a
        // GridLayoutManager without a warning.
        setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    /**
     * Logs an error and returns null when the installed manager is not a grid; setSpanCount relies
     * on that null to skip the change.
     */
    private GridLayoutManager getGridLayoutManager() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return (GridLayoutManager) layoutManager;
        } else {
            final String TAG = "ImageSelectRecyclerView";
            Logger.e(TAG,
                    "The got layout manager is not an instance of GridLayoutManager");
            return null;
        }
    }

    /**
     * @return 此时GridLayoutManager的span count，不是GridLayoutManager时返回-1
     */
    public int getSpanCount() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            final String TAG = "ImageSelectRecyclerView";
            Logger.e(TAG,
                    "The got layout manager is not an instance of GridLayoutManager");
            // -1 marks the non-grid case, so callers must check for it before treating the result
            // as a column count.
            return -1;
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        if (!(layoutManager instanceof GridLayoutManager)) {
            final String TAG = "ImageSelectRecyclerView";
            Logger.warn(TAG, "Suggest use GridLayoutManager!",
                    true);
        }

        // The manager is installed even after the warning, so any LayoutManager type is accepted.
        super.setLayoutManager(layoutManager);
    }

    public void setSpanCount(int spanCount) {
        GridLayoutManager layoutManager = getGridLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
        }
    }
}

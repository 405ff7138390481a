/*
 * Click handler for an image item's remove button. It deletes that item from the feedback image
 * adapter's data and tells the RecyclerView. It reads the holder's current adapter position when
 * clicked, removes the item while holding a lock on the adapter, and logs a warning for an empty
 * list or an out-of-range position. The notify call runs on the main thread, posted there when the
 * click arrives on another thread.
 */
package com.prinovik.vide.feedback;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.util.ThreadUtils;

import app.widget.DebouncedClickListener;

import app.log.Logger;

public final class RemoveImageListener extends DebouncedClickListener {
    public final FeedbackActivity.ImageAdapter adapter;
    public final FeedbackActivity.ImageViewHolder viewHolder;

    public RemoveImageListener(FeedbackActivity.ImageAdapter adapter, FeedbackActivity.ImageViewHolder viewHolder) {
        super(null);
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        FeedbackActivity.ImageAdapter adapter = this.adapter;
        // The position can be -1 when the holder is no longer bound, and that falls into the
        // "index args illegal" branch.
        int position = viewHolder.getAdapterPosition();
        synchronized (adapter) {
            List<Object> dataList = adapter.data;
            String message;
            if (dataList != null && !dataList.isEmpty()) {
                int size = adapter.getDataCount();
                if (position >= 0 && position < adapter.getDataCount()) {
                    // 只移除当前位置的一项
                    int count = Math.max(0, Math.min(size - position, 1));
                    if (count > 0) {
                        ArrayList<Object> removed = new ArrayList<>(count);
                        for (int i = count; i > 0; i--) {
                            Object item = adapter.data.remove(position);
                            if (item != null) {
                                removed.add(item);
                            }
                        }
                        // 刷新必须在主线程进行
                        if (ThreadUtils.isMainThread()) {
                            adapter.notifyItemRangeRemoved(position, count);
                        } else {
                            // position and count are effectively final locals, so the posted
                            // lambda uses the values computed here.
                            ThreadUtils.postToMainThread(() -> adapter.notifyItemRangeRemoved(position, count), 0);
                        }
                    }
                } else {
                    message = "index args illegal";
                    Logger.warn("BasicRecyclerViewAdapterV2", message);
                }
            } else {
                message = "There is no more element to be removed!";
                Logger.warn("BasicRecyclerViewAdapterV2", message);
            }
        }
    }
}

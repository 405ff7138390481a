/*
 * Carries a deferred notifyItemRangeInserted(start, count) for insert paths running off the main
 * thread. Type 0 casts target to BasicRecyclerViewAdapterV2 and any other type to
 * SimpleRecyclerViewAdapter, so the type must match the adapter's class.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class InsertRangeRunnable implements Runnable {

    public final int type;
    public final RecyclerView.Adapter target;
    public final int start;
    public final int count;

    public InsertRangeRunnable(RecyclerView.Adapter target, int start, int count, int type) {
        this.type = type;
        this.target = target;
        this.start = start;
        this.count = count;
    }
    
    @Override
    public void run() {
        switch (type) {
            case 0 -> ((BasicRecyclerViewAdapterV2) target).notifyItemRangeInserted(start, count);
            default -> ((SimpleRecyclerViewAdapter) target).notifyItemRangeInserted(start, count);
        }
    }
}

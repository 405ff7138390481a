package adapter;

import android.view.View;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.widget.DebouncedClickListener;
import logging.Logger;
import app.util.CollectionUtils;
import app.util.CommonUtils;

/**
 * RecyclerView basic adapter V2.
 *
 * @param <V> the view holder type.
 * @param <D> the data type.
 */
public abstract class BasicRecyclerViewAdapterV2<V extends BasicRecyclerViewAdapterV2.BasicV2ViewHolder, D>
        extends RecyclerView.Adapter {

    public OnItemClickListener<D> itemClickListener;
    
    public OnItemLongClickListener<D> itemLongClickListener;

    /**
     * Read when holders are created and again on each bind. Turning it off later keeps the
     * listener but makes views unclickable.
     */
    public boolean clickable = true;

    public boolean longClickable = true;

    /**
     * This runs during the base constructor, before subclass fields are set, so an overridden
     * createDataList cannot rely on them.
     */
    public List<D> data = createDataList();

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : data.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentGroup, int viewType) {
        RecyclerView parent = (RecyclerView) parentGroup;
        var holder = createViewHolder(viewType, parent);
        // Listeners are attached only if the flags are set at creation; enabling them later adds
        // none to existing holders.
        if (holder != null && clickable)
            holder.itemView
                    .setOnClickListener(
                            new DebouncedClickListener(new BasicV2ClickListener(this, holder)));
        if (holder != null && longClickable)
            holder.itemView.setOnLongClickListener(
                    new BasicV2LongClickListener(this, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BasicV2ViewHolder viewHolder = (BasicV2ViewHolder) holder;
        final var item = getItem(position);
        if (item == null) {
            Logger.debug("BasicRecyclerViewAdapterV2",
                    "onBindViewHolder() called with: holder = ["
                            + holder
                            + "], position = ["
                            + position
                            + "], data = null!");
        }

        // Reapplied on every bind so recycled views follow the current flags.
        holder.itemView.setClickable(clickable);
        holder.itemView.setLongClickable(longClickable);

        // bind is called even when item is null, so implementations must accept null.
        viewHolder.item.bind(item);
    }

    public abstract BasicV2ViewHolder createViewHolder(int viewType, RecyclerView parent);

    /**
     * Not final, and the click listeners call it, so an override changes what they report.
     */
    public synchronized D getItem(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            Logger.error("BasicRecyclerViewAdapterV2", "getData: index is out of bounds!");
            return null;
        }

        return data.get(position);
    }

    public final int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public List<D> createDataList() {
        return new ArrayList<>();
    }

    /**
     * Replace the data set with the content of {@code source} and notify the change.
     *
     * @param notify not used, the change is always notified
     * @param source the data set to copy
     */
    public final synchronized void setData(boolean notify, List<D> source) {
        // Passing the current list returns early; clearing it first would also empty the source.
        if (source == data) return;

        final List<D> previous = new ArrayList<>(data);

        data.clear();
        data.addAll(source);

        // Notifications belong on the main thread; from other threads they are posted with no
        // delay.
        if (CommonUtils.isMainThread()) notifyDataSetChanged();
        else CommonUtils.postDelayed(this::notifyDataSetChanged, 0);
    }

    /**
     * Add a list of data at specified position.
     *
     * @param toAdd  may be want to adding items
     * @param idx    specified index
     * @param attach not used, the insertion is always notified
     */
    public final void addItems(int idx, List<D> toAdd, boolean attach) {
        if (CollectionUtils.isNullOrEmpty(toAdd))
            return;

        if (!CommonUtils.isMainThread()) {
            final List<D> copy = new ArrayList<>(toAdd);
            // An append stays an append when it runs, after any appends posted before it.
            final boolean append = idx == data.size();
            CommonUtils.postDelayed(() -> addItems(append ? data.size() : idx, copy, attach), 0);
            return;
        }

        synchronized (this) {
            // idx must be in 0 to size, or addAll throws IndexOutOfBoundsException.
            data.addAll(idx, toAdd);

            final var size = toAdd.size();
            // Notify on the main thread.
            if (CommonUtils.isMainThread()) notifyItemRangeInserted(idx, size);
            else CommonUtils.postDelayed(new InsertRangeRunnable(this, idx, size, 0), 0);
        }
    }

    public interface BindableItem<D> {

        void bind(D t);

        View getItemView();
    }

    /**
     * The item view comes from item.getItemView(); RecyclerView.ViewHolder rejects a null view.
     */
    public static abstract class BasicV2ViewHolder<D, I extends BindableItem<D>> extends RecyclerView.ViewHolder {
        public final I item;

        public BasicV2ViewHolder(I item) {
            super(item.getItemView());
            this.item = item;
        }
    }

    /** Rebinds count rows from start. */
    public final void refreshRange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }
}

package adapter;

import android.view.View;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.DebouncedClickListener;
import logging.Logger;
import app.util.CollectionUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An adapter to maintain a list of {@link #data}.
 * <p>
 * All operations on the data should be processed here.
 * Including the {@link OnItemClickListener} used
 * on each data object needs to be set up through this adapter.
 */
@Deprecated
public abstract class BasicRecyclerViewAdapter<V extends BasicRecyclerViewAdapter.BasicViewHolder, D> extends RecyclerView.Adapter {

    public OnItemClickListener<D> itemClickListener;

    public OnItemLongClickListener<D> itemLongClickListener;

    /**
     * This runs during the base constructor, so an overridden createDataList runs before the
     * subclass's own fields are initialized.
     */
    public List<D> data = createDataList();

    public DataChangeListener<D> dataChangeListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentGroup, int viewType) {
        RecyclerView parent = (RecyclerView) parentGroup;
        final BasicViewHolder item = createViewHolder(viewType, parent);
        // A null holder is returned without listeners; otherwise listeners are attached once per
        // holder, not on each bind.
        if (item != null) {
            item.view.setOnClickListener(
                    new DebouncedClickListener(new ClickDispatcher(this, item, 0)));
            item.view.setOnLongClickListener(new BasicLongClickListener(this, item));
        }
        return item;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final D datum = getData(position);
        // Null data is only logged; bindItem still runs and must handle null.
        if (datum == null) {
            Logger.debug("BasicRecyclerViewAdapter",
                    "onBindViewHolder() called with: holder = ["
                            + holder
                            + "], position = ["
                            + position
                            + "], data = null!");
        }

        bindItem((V) holder, position, datum);
    }

    public abstract void bindItem(V holder, int index, D t);

    public abstract BasicViewHolder createViewHolder(int viewType, RecyclerView parent);

    @Override
    public final int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Synchronized with setData, addItems and removeItems so reads do not see a list mid-update.
     * Out of range gives null.
     */
    public final synchronized D getData(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            Logger.error("BasicRecyclerViewAdapter", "getData: index is out of bounds!");
            return null;
        }

        return data.get(position);
    }

    public final int getDataCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * create default instance of  {@link #data} with type List<D>.
     *
     * @return default {@link List} instance
     */
    public List<D> createDataList() {
        return new ArrayList<>();
    }

    /**
     * Replace the data set with the content of {@code source}
     *
     * @param notify if notify immediately
     * @param source the data set to copy
     */
    public final synchronized void setData(boolean notify, List<D> source) {
        // Passing the current list returns early; clearing it first would also empty the source.
        if (source == data) return;

        // backup
        final ArrayList<D> previous = new ArrayList<>(data);

        // previous must be copied before the clear, or the listener would get an empty list.
        data.clear();
        // A null source throws NullPointerException from addAll.
        data.addAll(source);

        if (dataChangeListener != null) dataChangeListener.onDataReplaced(previous, data);

        if (notify) {
            // RecyclerView notifications belong on the main thread; from other threads they are
            // posted with no delay.
            if (CommonUtils.isMainThread()) notifyDataSetChanged();
            else CommonUtils.postDelayed(this::notifyDataSetChanged, 0);
        }
    }

    /**
     * Add a list of data at specified position,
     * Before this, a size check is still required.
     *
     * @param idx      specified index
     * @param attached auto attach, update ui immediately
     * @param items    may be want to adding items
     */
    public final void addItems(int idx, boolean attached, D... items) {
        final List<D> toAdd = Arrays.asList(items);
        // Empty input returns before locking, so no listener call or notification happens.
        if (CollectionUtils.isNullOrEmpty(toAdd))
            return;

        if (attached && !CommonUtils.isMainThread()) {
            // An append stays an append when it runs, after any appends posted before it.
            final boolean append = idx == data.size();
            CommonUtils.postDelayed(() -> addItems(append ? data.size() : idx, true, items), 0);
            return;
        }

        synchronized (this) {
            // idx must be in 0 to size; otherwise addAll throws IndexOutOfBoundsException, hence
            // the size check the javadoc asks for.
            data.addAll(idx, toAdd);

            if (dataChangeListener != null) dataChangeListener.onItemsChanged(toAdd, data);

            final var size = toAdd.size();
            // With attached false, the list changes without notification, and the caller is left
            // to notify.
            if (!attached)
                return;

            if (CommonUtils.isMainThread()) notifyItemRangeInserted(idx, size);
            else CommonUtils.postDelayed(() -> notifyItemRangeInserted(idx, size), 0);
        }
    }

    public final synchronized void removeItems(int idx, int remove) {
        if (data == null || data.isEmpty()) {
            Logger.error("BasicRecyclerViewAdapter", "There is no more element to be removed!");
            return;
        }

        final var size = getDataCount();

        if (idx < 0 || idx >= getDataCount()) {
            Logger.error("BasicRecyclerViewAdapter", "index args illegal");
            return;
        }

        // Check the list's scope to figure out how many items can be removed
        // continually, e.g. a 5-size list through index 3 removes at most 2.
        final int count = Math.max(0, Math.min(size - idx, remove));

        // A zero or negative remove count returns without changes or notifications.
        if (count <= 0)
            return;

        final var removeData = new ArrayList<D>(count);
        for (int left = count; left > 0; left--) {
            // Removing repeatedly at idx works because later items shift down. idx 1 with count 2
            // removes the former items 1 and 2.
            final var released = data.remove(idx);
            // Null elements are removed but not reported, so removeData can be shorter than count.
            if (released != null)
                removeData.add(released);
        }

        // after removed, released data set to listener.
        if (dataChangeListener != null)
            dataChangeListener.onItemsRemoved(removeData, data);

        // Notify changed in the main-thread, for the ui-thread.
        if (CommonUtils.isMainThread())
            notifyItemRangeRemoved(idx, count);
        else
            CommonUtils.postDelayed(() -> notifyItemRangeRemoved(idx, count), 0);
    }

    /**
     * Redraws the row at position; a position outside the data is ignored.
     */
    public final void refreshItem(int position) {
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position);
    }

    /**
     * view is the same object passed to RecyclerView.ViewHolder as itemView.
     */
    public static abstract class BasicViewHolder<V extends View> extends RecyclerView.ViewHolder {
        public V view;

        public BasicViewHolder(V v) {
            super(v);
            this.view = v;
        }
    }
}

/*
 * Keeps an item list for a RecyclerView and builds each row from a subclass-supplied
 * ItemViewBinder. Rows are bound by giving the position and item to that binder, then to the
 * onBindItem hook. Clicks go through ClickDispatcher type 1 and long clicks through
 * SimpleLongClickListener, and both read back getItem at the clicked position. setData and
 * addItems change the list under the adapter lock and post change notices when called off the main
 * thread.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.eldatia.basic.view.BasicRippleTextView;

import app.widget.DebouncedClickListener;
import logging.Logger;
import app.util.CollectionUtils;
import app.util.CommonUtils;

public abstract class SimpleRecyclerViewAdapter<D> extends RecyclerView.Adapter {

    public OnItemClickListener<D> itemClickListener;

    public OnItemLongClickListener<D> itemLongClickListener;

    /**
     * This flag is read when a holder is created (a listener is attached only if true) and on
     * every bind to set the view's clickable state. Turning it on later adds no listener to
     * holders that already exist.
     */
    public boolean clickable = true;

    public boolean longClickable = true;

    public ArrayList<D> data = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return this.data == null ? 0 : data.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentGroup, int viewType) {
        RecyclerView parent = (RecyclerView) parentGroup;
        var holder = new SimpleViewHolder(createItemView(viewType, parent));
        // The debounce interval is 0 for a BasicRippleTextView whose existsClickInterval is false,
        // and DEFAULT_INTERVAL for any other view.
        if (clickable)
            holder.itemView
                    .setOnClickListener(
                            new DebouncedClickListener(new ClickDispatcher(this, holder, 1),
                                    holder.itemView instanceof BasicRippleTextView && !((BasicRippleTextView) holder.itemView).existsClickInterval
                                            ? 0 : DebouncedClickListener.DEFAULT_INTERVAL));
        if (longClickable)
            holder.itemView.setOnLongClickListener(
                    new SimpleLongClickListener(this, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        // An out-of-range position logs and yields null, and the null item is still bound.
        final var item = getItem(position);
        if (item == null) {
            Logger.debug("BasicRecyclerViewAdapterV2",
                    "onBindViewHolder() called with: holder = ["
                            + holder
                            + "], position = ["
                            + position
                            + "], data = null!");
        }

        holder.itemView.setClickable(clickable);
        holder.itemView.setLongClickable(longClickable);

        viewHolder.item.bindAt(position, item);

        // Runs after the binder, so a subclass can adjust what bindAt set up.
        onBindItem(viewHolder, item, position);
    }

    public void onBindItem(SimpleViewHolder holder, D t, int index) {

    }

    public abstract ItemViewBinder createItemView(int viewType, RecyclerView parent);

    /**
     * Shares the adapter lock with setData and the insert in addItems, so a read never interleaves
     * with those changes.
     */
    public final synchronized D getItem(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            Logger.debug("BasicRecyclerViewAdapterV2", "getData: index is out of bounds!");
            return null;
        }

        return data.get(position);
    }

    public final int getDataCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Replace the data set with the content of {@code source} and notify the change.
     *
     * @param notify not used, the change is always notified
     * @param source the data set to copy
     */
    public final synchronized void setData(boolean notify, List<D> source) {
        // Clearing data when source is the same list would also empty source and leave no rows.
        if (source == data) return;

        final List<D> previous = new ArrayList<>(data);

        data.clear();
        data.addAll(source);

        if (CommonUtils.isMainThread()) notifyDataSetChanged();
        else CommonUtils.postDelayed(this::notifyDataSetChanged, 0);
    }

    public final void addItems(int idx, List<D> toAdd, boolean attach) {
        if (CollectionUtils.isNullOrEmpty(toAdd))
            return;

        // Without attach, the insert happens at once on the calling thread and no notice is sent.
        if (attach && !CommonUtils.isMainThread()) {
            // The posted call uses this copy, so later changes the caller makes to toAdd do not
            // reach it.
            final List<D> copy = new ArrayList<>(toAdd);
            // An append stays an append when it runs, after any appends posted before it.
            final boolean append = idx == data.size();
            // For example, with idx 5 on 5 items and two items appended by an earlier post, the
            // insert lands at 7; any other idx is used as given.
            CommonUtils.postDelayed(() -> addItems(append ? data.size() : idx, copy, true), 0);
            return;
        }

        synchronized (this) {
            // An idx below 0 or above the size throws IndexOutOfBoundsException.
            data.addAll(idx, toAdd);

            final var size = toAdd.size();
            if (attach) {

                // Notify changed in the main-thread, for the ui-thread.
                if (CommonUtils.isMainThread()) notifyItemRangeInserted(idx, size);
                else CommonUtils.postDelayed(new InsertRangeRunnable(this, idx, size, 1), 0);
            }
        }
    }

    public final void appendItems(boolean attach, D... items) {
        // The end position is taken at call time. When called with attach from a background
        // thread, addItems moves it to the end as it stands when the posted call runs.
        addItems(data.size(), Arrays.asList(items), attach);
    }

    /**
     * itemView is the binder's getItemView(), so the binder has to supply its view before the
     * holder is built.
     */
    public static final class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ItemViewBinder item;

        public SimpleViewHolder(ItemViewBinder item) {
            super(item.getItemView());
            this.item = item;
        }
    }
}

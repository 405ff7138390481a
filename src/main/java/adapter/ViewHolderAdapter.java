package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic {@link BaseAdapter} applying the view holder pattern: subclasses supply the
 * layout id, create the view holder for a newly inflated item view and bind the data to it.
 */
public abstract class ViewHolderAdapter<D, T extends ViewHolderAdapter.ViewHolder> extends BaseAdapter {

    public static final String TAG = ViewHolderAdapter.class.getSimpleName();

    private static final int TYPE_COUNT = 3;

    public List<D> dataSet;

    /**
     * A null dataSet is only logged; the adapter then reports zero items and getItem returns null.
     */
    public ViewHolderAdapter(ArrayList<D> dataSet) {
        if (dataSet == null)
            Logger.log(TAG, "Argument dataSet should not be null!", true);
        this.dataSet = dataSet;
    }

    @Override
    public final D getItem(int index) {
        // A missing list or an out-of-range index gives null instead of throwing, so bindView may
        // receive null data.
        if (dataSet == null || index < 0 || index >= dataSet.size()) {
            Logger.warn(TAG, "Variable dateSet and position is illegal!");
            return null;
        }
        return dataSet.get(index);
    }

    /**
     * Inflates the item view and creates its holder when there is no view to reuse,
     * then binds the data at {@code index}.
     */
    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        // Positions outside 0 to getCount() - 1 return null without inflating anything.
        if (index < 0 || index >= getCount()) {
            Logger.warn(TAG, "Variable position is illegal!");
            return null;
        }
        T holder;

        // Inflate only when the list has no recycled view. Storing the holder as the tag lets
        // reused views skip createViewHolder.
        if (convertView == null) {
            // attachToRoot is false because the list adds the view itself; the parent only
            // supplies layout params.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(getLayoutId(), parent, false);
            holder = (T) createViewHolder(convertView);
            if (convertView == null || holder == null) {
                Logger.error(TAG, "getView: got itemView and viewHolder is null!");
                return null;
            }
            convertView.setTag(holder);
        } else
            holder = (T) convertView.getTag();

        D item = getItem(index);

        View itemView = holder.itemView;
        // Set or update click listener in each itemView with current position and holder, unless
        // the list handles item clicks itself
        if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemClickListener() != null) {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        } else
            itemView.setOnClickListener(new ViewClickListener(this, holder, index, item));

        bindView(index, item, holder);
        return convertView;
    }

    /**
     * The default of 0 is not a layout resource, so subclasses are expected to override this.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Binds the data to the item view of the holder.
     *
     * @param index    position in dataSet.
     * @param itemData data at that position.
     * @param holder   holder of the item view.
     */
    public abstract void bindView(int index, D itemData, T holder);

    /**
     * findViewById();
     *
     * @param itemView local view
     */
    public abstract T createViewHolder(View itemView);

    @Override
    public final int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public final int getCount() {
        int count = 0 + (dataSet == null ? 0 : dataSet.size()) + 0;
        return count;
    }

    /**
     * Holds the inflated item view; getView attaches the click listener to it.
     */
    public static class ViewHolder<V extends View> {

        public V itemView;

        public ViewHolder(V itemView) {
            this.itemView = itemView;
        }
    }
}

/*
 * A single-choice list in which each row shows an item's name and a check icon that is visible
 * only while the item is selected. The constructor loads the items and records which one is
 * selected. Clicks go to an ItemClickListener of type 0, which moves the selection and informs the
 * optional listener.
 */
package app.symbol2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.setting.SettingsActivity;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import app.res.ResourceUtils;
import app.dialog.ItemViewBuilder;

public final class SingleChoiceAdapter<D extends SelectableItem> extends ItemViewBuilder {
    public static final class SelectableItemView extends HorizontalLinearLayout {
        public final SelectableTitleView titleView = new SelectableTitleView(getContext());
        public final BasicImageView checkIcon = new BasicImageView(getContext());

        public SelectableItemView(Context context) {
            super(context);
            // The title gets weight 1 of a sum of 1, so it takes all the width left after the
            // check icon and its margin.
            setWeightSum(1.0F);
            setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0F;
            addView(titleView, layoutParams);
            checkIcon.setImageResource(R.drawable.ic_list_item_selected);
            int selectedIconSize = (int) ResourceUtils.getDimension(R.dimen.dp24);
            LinearLayout.LayoutParams checkIconLayoutParams =
                    new LinearLayout.LayoutParams(selectedIconSize, selectedIconSize);
            checkIconLayoutParams.leftMargin = (int) ResourceUtils.getDimension(R.dimen.dp10);
            addView(checkIcon, checkIconLayoutParams);
            int padding = (int) ResourceUtils.getDimension(R.dimen.dp10);
            setPadding(padding, padding, padding, padding);
            setBackground(ResourceUtils.getDrawable(R.drawable.ripple_background_without_border));
            setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Called after the selection moves, with the previously selected item and the new one.
     */
    public interface OnItemChangeListener<D extends SelectableItem> {
        void onItemChanged(D oldItem, D newItem);
    }

    /**
     * Position of the selected row, or NO_POSITION (-1) when none is selected.
     */
    public int selectedIndex = RecyclerView.NO_POSITION;
    public OnItemChangeListener<D> listener;

    public SingleChoiceAdapter(SettingsActivity context, LinkedList<D> items) {
        super(context);
        adapter.itemClickListener = new ItemClickListener(this, 0);
        // The counter starts at -1 and is raised before each item is added, so it equals that
        // item's position; the first item gets 0.
        AtomicInteger index = new AtomicInteger(RecyclerView.NO_POSITION);
        for (D item : items) {
            index.incrementAndGet();
            // Each item is appended at the current end of the data.
            adapter.addItems(adapter.data.size(), false, new SelectableItem[] {item});
            // If several items arrive selected, the last of them becomes selectedIndex.
            if (item.selected) {
                selectedIndex = index.get();
            }
        }
    }

    @Override
    public View createItemView(int type, RecyclerView recyclerView) {
        return new SelectableItemView(recyclerView.getContext());
    }

    @Override
    public void bindItem(View view, int pos, Object data) {
        SelectableItemView itemView = (SelectableItemView) view;
        D item = (D) data;
        itemView.titleView.setText(item.itemName);
        // INVISIBLE keeps the icon's space, so titles line up whether or not a row is selected.
        itemView.checkIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}

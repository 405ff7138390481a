/*
 * Shows an editable, reorderable list of symbols that ends with one add item. The constructor
 * wraps each string in a SingleSymbolItemData, appends an AddSymbolItemData, routes clicks to
 * SymbolAddClickListener and attaches drag handling. itemType and createItemView give symbol rows
 * and the add footer different views. Each symbol row gets a delete listener when bound, and drags
 * reorder symbols but never move or pass the add item.
 */
package app.symbol2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.HorizontalLinearLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.DataChangeListener;
import app.util.CollectionUtils;
import app.config.Dimens;
import app.log.Logger;
import app.res.ResourceUtils;
import app.dialog.ItemViewBuilder;

public final class SymbolListAdapter extends ItemViewBuilder {
    /**
     * Allows vertical drags only; the swipe directions are 0, so swiping is off.
     */
    public final class DragCallback extends ItemTouchHelper.SimpleCallback {
        public DragCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int currentIndex = viewHolder.getAdapterPosition();
            int targetIndex = target.getAdapterPosition();
            // The trailing add item can not be moved or be a drop target.
            if (currentIndex >= adapter.getDataCount() - 1 || targetIndex < 0 || targetIndex >= adapter.getDataCount() - 1) return false;
            Logger.debug("BasicRecyclerViewAdapter",
                    "moveData() called with: fromPos = [" + currentIndex + "], to = [" + targetIndex
                    + "], needNotifyChange = [true]");
            // The guard above admits only positions below count - 1, so with 3 symbols plus the
            // add item (count 4), only rows 0 to 2 move among each other. This check also rejects
            // a drop on the same row.
            if (currentIndex != targetIndex && currentIndex >= 0 && currentIndex < adapter.getDataCount()
                    && targetIndex >= 0 && targetIndex < adapter.getDataCount()) {
                // The data change, the listener call and the move notice run under the adapter's
                // lock as one step.
                synchronized (adapter) {
                    CollectionUtils.moveItem(currentIndex, targetIndex, adapter.data);
                    DataChangeListener dataChangeListener = adapter.dataChangeListener;
                    if (dataChangeListener != null) {
                        // The listener receives the whole reordered list, not just the two
                        // positions.
                        dataChangeListener.onDataSet(adapter.data);
                    }
                    adapter.notifyItemMoved(currentIndex, targetIndex);
                    // Returning true tells ItemTouchHelper that the row now sits at the target
                    // position.
                    return true;
                }
            }
            return false;
        }

        /**
         * Empty because swiping is turned off in the constructor.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    /**
     * A symbol row in which the text takes all the width left by the delete icon; the icon's click
     * listener is set on each bind.
     */
    public static final class SymbolItemView extends HorizontalLinearLayout{
        public final TextView textView;
        public final ImageView deleteIcon;
        public SymbolItemView(Context context) {
            super(context);
            textView = new TextView(getContext());
            deleteIcon = new ImageView(getContext());
            int padding = Dimens.dp2px(10.0f);
            setPadding(padding, padding, padding, padding);
            setBackground(ResourceUtils.getDrawable(R.drawable.ripple_background_without_border));
            setWeightSum(1.0f);
            setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            // The end margin keeps a padding-wide gap between the text and the delete icon.
            layoutParams.setMarginEnd(padding);
            // Unit 0 is pixels, which matches getTextSize, so the text becomes 1.2 times its
            // default size.
            textView.setTextSize(0, textView.getTextSize() * 1.2f);
            textView.setTextColor(Color.BLACK);
            addView(textView, layoutParams);
            int deleteIconSize = Dimens.dp2px(18.0f);
            deleteIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_delete));
            addView(deleteIcon, new LinearLayout.LayoutParams(deleteIconSize, deleteIconSize));
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void setDeleteViewClickListener(View.OnClickListener listener) {
            deleteIcon.setOnClickListener(listener);
        }

        public View.OnClickListener getDeleteViewClickListener() {
            return null;
        }
    }

    /**
     * The add footer row: a single 24 dp add icon in a row that is full width and as tall as its
     * content (-1 and -2 are MATCH_PARENT and WRAP_CONTENT).
     */
    public static final class AddSymbolFooterView extends HorizontalLinearLayout{
        public AddSymbolFooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = Dimens.dp2px(10.0f);
            setPadding(padding, padding, padding, padding);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_add_code_template));
            int addIconSize = Dimens.dp2px(24.0f);
            addView(imageView, new LinearLayout.LayoutParams(addIconSize, addIconSize));
            setBackground(ResourceUtils.getDrawable(R.drawable.ripple_background_without_border));
            setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Marker for the trailing add item; it carries no data.
     */
    public static final class AddSymbolItemData implements SymbolItem {}

    /**
     * A symbol entry whose equality and hash come from its text alone.
     */
    public static final class SingleSymbolItemData implements SymbolItem {
        public final String symbolData;

        public SingleSymbolItemData(String symbolData) {
            this.symbolData = symbolData;
        }

        public boolean equals(Object it) {
            if (this == it) return true;
            if (!(it instanceof SingleSymbolItemData)) return false;
            if (!symbolData.equals(((SingleSymbolItemData)it).symbolData)) return false;
            return true;
        }

        public int hashCode() {
            return symbolData.hashCode();
        }

        public String toString() {
            StringBuilder sb1 = new StringBuilder().append("SingleSymbolItemData(symbolData=");
            sb1.append(symbolData);
            sb1.append(')');
            return sb1.toString();
        }
    }

    /**
     * Common type for the list's two kinds of entries.
     */
    public interface SymbolItem {
    }

    public SymbolListAdapter(Context context, List<String> data) {
        super(context);
        // The anonymous ArrayList, sized to the input, fills itself in its initializer, so each
        // string becomes one SingleSymbolItemData in the same order.
        adapter.data.addAll(new ArrayList<SymbolItem>(data.size()){
            {
                for(String stringData: data) {
                    this.add(new SingleSymbolItemData(stringData));
                }
            }
        });
        // The add item goes last, after all symbols.
        adapter.data.add(new AddSymbolItemData());
        adapter.itemClickListener = new SymbolAddClickListener(context, this);
        // Drag support is attached to the builder's recyclerView.
        new ItemTouchHelper(new DragCallback())
                .attachToRecyclerView(recyclerView);
    }

    @Override
    public int itemType(int position) {
        // Type 1 marks the add item and 0 marks every symbol; createItemView relies on these
        // values.
        return adapter.getData(position) instanceof AddSymbolItemData ? 1 : 0;
    }

    @Override
    public View createItemView(int type, RecyclerView parent) {
        if (type == 0) return new SymbolItemView(parent.getContext());
        // Any type other than 0 gets the add footer.
        return new AddSymbolFooterView(parent.getContext());
    }

    @Override
    public void bindItem(View view, int pos, Object data) {
        ViewGroup view2 = (ViewGroup)view;
        SymbolItem item = (SymbolItem)data;
        // Only a symbol row holding a symbol item is filled; the add footer needs no binding.
        if (view2 instanceof SymbolItemView && item instanceof SingleSymbolItemData) {
            ((SymbolItemView)view2).textView.setText(((SingleSymbolItemData)item).symbolData);
            ((SymbolItemView)view2).setDeleteViewClickListener(new SymbolDeleteClickListener(this));
        }
    }
}

/*
 * Shows the open files as tabs. The adapter keeps selectedIndex, and TabView styles a row as
 * selected when its index equals that value. setSelectedIndex redraws the old and new rows.
 * moveItem reorders the data, keeps the selection on the same tab, and then tells RecyclerView and
 * itemMoveCallback. When the adapter is attached, an ItemTouchHelper is installed whose
 * DragCallback calls moveItem as a tab is dragged.
 */
package filelist;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import codefile.CodeFileEntry;
import app.res.ResourceUtils;

/**
 * The open files as tabs: one is selected, and a tab can be dragged to another position.
 */
public class FileListAdapter<T extends CodeFileEntry> extends SimpleRecyclerViewAdapter<T> {

    /** -1 when no tab is selected. */
    public int selectedIndex = -1;

    /**
     * Called after every single move, so a long drag reports a series of steps, not one move from
     * start to end.
     */
    public ItemMoveCallback itemMoveCallback;

    /** Told when selectItem moves the selection. */
    public OnItemClickListener selectListener;

    /** Told the old and the new selected position. */
    public interface OnItemClickListener {
        void onItemClick(int oldIndex, int newIndex);
    }

    /** Told after a dragged tab moved from one position to another. */
    public interface ItemMoveCallback {
        void onItemMoved(int fromPosition, int toPosition);
    }

    public final T getSelectedItem() {
        // With no selection, -1 is passed to getItem.
        return getItem(selectedIndex);
    }

    public final void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        // The bounds check keeps -1, or an index past the end, from being sent to
        // notifyItemChanged.
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
        if (index >= 0 && index < getItemCount()) {
            notifyItemChanged(index);
        }
    }

    /** Selects a tab and tells selectListener (old and new position). */
    public final void selectItem(int index) {
        int old = selectedIndex;
        setSelectedIndex(index);
        if (selectListener != null) {
            // Called even when index equals the old selection.
            selectListener.onItemClick(old, index);
        }
    }

    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public final void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Moves a tab; the selection follows the selected tab. */
    public final void moveItem(int from, int to) {
        // Equal or out-of-range positions leave the data, the selection and the listeners
        // untouched.
        if (from == to || from < 0 || to < 0 || from >= getItemCount() || to >= getItemCount()) {
            return;
        }
        // The tab is removed, then inserted at to, so the tabs between the two positions shift by
        // one toward from.
        T item = data.remove(from);
        data.add(to, item);
        if (selectedIndex == from) {
            selectedIndex = to;
        } else if (from < selectedIndex && selectedIndex <= to) {
            selectedIndex--;
        } else if (to <= selectedIndex && selectedIndex < from) {
            selectedIndex++;
        }
        notifyItemMoved(from, to);
        if (itemMoveCallback != null) {
            itemMoveCallback.onItemMoved(from, to);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach creates and attaches a new ItemTouchHelper.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
    }

    @Override
    public ItemViewBinder createItemView(int viewType, RecyclerView parent) {
        return new TabView(parent);
    }

    /** Drags tabs sideways; swiping does nothing. */
    public final class DragCallback extends ItemTouchHelper.SimpleCallback {

        public DragCallback() {
            // Tabs can be dragged left or right; the swipe directions are 0, so swiping is off.
            super(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            // Returning true tells ItemTouchHelper that the move was made, so the drag goes on
            // from the tab's new position.
            moveItem(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    /** A tab: the file name, marked when it is the selected one. */
    public final class TabView implements ItemViewBinder<T> {

        public final TextView textView;

        public TabView(RecyclerView parent) {
            textView = new TextView(parent.getContext());
            int padding = ResourceUtils.getDimensionPixelSize(R.dimen.dp5);
            // The horizontal padding is twice the vertical padding.
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindAt(int index, Object data) {
            // The selected look comes from comparing this row's index with selectedIndex at bind
            // time.
            boolean selected = index == selectedIndex;
            textView.setSelected(selected);
            textView.setTextColor(ResourceUtils.getColor(selected ? R.color.code_tab_selected_text_color : R.color.code_tab_text_color));
            textView.setBackgroundColor(ResourceUtils.getColor(selected ? R.color.code_tab_selected_background : R.color.code_tab_background));
            bind((T) data);
        }

        @Override
        public void bind(T data) {
            // A null item shows empty text.
            textView.setText(data == null ? "" : data.getName());
        }

        @Override
        public View getItemView() {
            return textView;
        }
    }
}

/*
 * Builds the popup window that holds the completion list and the adapter that draws its rows. The
 * window wraps a CompletionListView and reuses the adapter that list creates, so the popup, the
 * list and CompletionBoardView all work on one adapter. Each row is a horizontal layout with a
 * kind badge and one line of text. When binding, the adapter reads the list's selectedIndex and
 * its own itemFontSize. So a selection change or a new font size shows only after the affected
 * rows are rebound through the adapter's notify calls.
 */
package app.completion;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.code_completer.CompleteItemTypeView;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import app.config.Dimens;
import app.res.ResourceUtils;

/**
 * The window that holds the completion list; it never takes the focus from the editor.
 */
public class CompletionPopup extends PopupWindow {

    public final CompletionListView listView;

    public final CompletionAdapter adapter;

    public CompletionPopup(Context context) {
        super(context);
        listView = new CompletionListView(context);
        // Taken from the list rather than created here, so popup.adapter and listView.adapter are
        // the same object and a change made through either shows in the list.
        adapter = listView.adapter;
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is a quarter of the screen height in pixels, so 2400 px gives 600 px; the
        // width follows the rows.
        setHeight(Dimens.getScreenHeight() / 4);
        // Not focusable, so key events stay with the editor; CompletionBoardView.handleKeyEvent
        // moves the selection instead.
        setFocusable(false);
        setOutsideTouchable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.completion_board_background)));
    }

    /** The completion items; the selected row is marked. */
    public static final class CompletionAdapter extends SimpleRecyclerViewAdapter<CompletionResult> {

        public final CompletionListView listView;

        /** Text size of the rows in sp. */
        public int itemFontSize = 14;

        public CompletionAdapter(CompletionListView listView) {
            // Kept so that bindAt can read the list's current selectedIndex each time a row is
            // bound.
            this.listView = listView;
        }

        public final void notifyDataChanged() {
            // A full refresh, so every visible row is rebound with the current itemFontSize;
            // setCompleteItemFontSize calls this after changing it.
            notifyDataSetChanged();
        }

        @Override
        public ItemViewBinder createItemView(int viewType, RecyclerView parent) {
            return new ItemRow(parent.getContext());
        }

        /** A row: the kind badge and the item's text. */
        public final class ItemRow implements ItemViewBinder<CompletionResult> {

            public final LinearLayout rowView;
            public final CompleteItemTypeView typeView;
            public final TextView textView;

            public ItemRow(Context context) {
                rowView = new LinearLayout(context);
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                rowView.setGravity(Gravity.CENTER_VERTICAL);
                int padding = ResourceUtils.getDimensionPixelSize(R.dimen.dp5);
                rowView.setPadding(padding, padding, padding, padding);
                // The row takes the full list width, so the selected background fills the whole
                // row and not just its text.
                rowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                typeView = new CompleteItemTypeView(context, null);
                textView = new TextView(context);
                textView.setSingleLine(true);
                textView.setTextColor(ResourceUtils.getColor(R.color.completion_item_text_color));
                textView.setPadding(padding, 0, 0, 0);
                rowView.addView(typeView);
                rowView.addView(textView);
            }

            @Override
            public void bindAt(int index, Object data) {
                // Colour 0 is transparent and clears a highlight left on a recycled row;
                // selectItem notifies both the old and the new index so both rows pass through
                // here again.
                rowView.setBackgroundColor(index == listView.selectedIndex
                        ? ResourceUtils.getColor(R.color.completion_item_selected_background) : 0);
                // Applied on every bind because rows are recycled; sp units scale with the system
                // font setting, so the default 14 sp grows with a larger font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemFontSize);
                bind((CompletionResult) data);
            }

            @Override
            public void bind(CompletionResult data) {
                // A null item gives an empty row. INVISIBLE, unlike GONE, keeps the badge's space,
                // so the row keeps its layout.
                if (data == null) {
                    textView.setText("");
                    typeView.setVisibility(View.INVISIBLE);
                    return;
                }
                typeView.setVisibility(View.VISIBLE);
                typeView.setCompleteItemType(data.getItemKind());
                textView.setText(data.getDisplayText());
            }

            @Override
            public View getItemView() {
                return rowView;
            }
        }
    }
}

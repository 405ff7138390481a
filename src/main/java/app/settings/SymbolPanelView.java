/*
 * Settings row with a switch row on top and a horizontal symbol list under it that the switch
 * shows or hides with animation. bind fills the switch from the item's switchItem, splits the
 * item's string value on spaces into the list, and posts a PostedTask of kind 6. Clicking a symbol
 * opens a dialog through SymbolItemClickHandler. The panel also holds two optional listeners: one
 * for the show switch and one for content changes.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import adapter.BasicRecyclerViewAdapterV2;
import adapter.ItemViewBinder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.garvira.PostedTask;
import app.config.Dimens;
import app.settings.item.ValueItem;

import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;
import com.eldatia.basic.view.animation.ViewAnimationWrapper;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public final class SymbolPanelView extends VerticalLinearLayout implements ItemViewBinder<ValueItem> {
    public static final int INDEX_DEFAULT = 0;
    public final SwitchItemView switchRow;
    public final ViewAnimationWrapper animationWrapper;
    public final SymbolRecyclerView symbolList;
    /**
     * Optional outside listener that CheckedChangeDispatcher calls after starting the list
     * animation; null means no one else is notified.
     */
    public CompoundButton.OnCheckedChangeListener panelShowListener;
    /**
     * This class only stores and returns this listener.
     */
    public SymbolContentListener contentChangeListener;

    public SymbolPanelView(Context context) {
        super(context);
        Context panelContext = this.getContext();
        this.switchRow = new SwitchItemView(panelContext);
        panelContext = this.getContext();
        this.symbolList = new SymbolRecyclerView(panelContext);
        // The wrapper animates only the symbol list, so the switch row stays visible while the
        // list is dismissed or shown.
        animationWrapper = new ViewAnimationWrapper(this.symbolList, false, 2, null);
        this.addView(this.switchRow, new LinearLayout.LayoutParams(-1, -2));
        this.addView(this.symbolList, new LinearLayout.LayoutParams(-1, -2));
        // Dispatcher kind 0 ties the switch to this panel's show and hide animation.
        this.switchRow.setSwitchCheckedChangeListener(new CheckedChangeDispatcher(0, this));

        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public View getItemView() {
        return this;
    }

    public final CompoundButton.OnCheckedChangeListener getSymbolPanelShowChangeListener() {
        return this.panelShowListener;
    }

    public final void setSymbolPanelShowChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.panelShowListener = listener;
    }

    public final SymbolContentListener getSymbolContentChangeListener() {
        return this.contentChangeListener;
    }

    public final void setSymbolContentChangeListener(SymbolContentListener listener) {
        this.contentChangeListener = listener;
    }

    @Override
    public void bind(ValueItem item) {
        if (item != null) {
            // Binding the switch can fire its checked listener, so a changed state here also
            // starts the list animation.
            this.switchRow.bind(item.switchItem);
            SymbolRecyclerView symbolList = this.symbolList;
            Object value = item.getValue(item.valueKey);
            String symbolText;
            if (value instanceof String) {
                symbolText = (String) value;
            } else {
                symbolText = null;
            }

            // A missing or non-string value becomes an empty string, which splits into a list
            // holding one empty symbol.
            if (symbolText == null) {
                symbolText = "";
            }

            // Symbols are separated by spaces; the list is only reset when its content changes.
            List<String> symbols = StringsKt.split(symbolText, new char[]{' '}, false, 0);
            // For example, "( ) ;" gives ["(", ")", ";"], and two spaces in a row give an empty
            // symbol between them. List equality compares element by element, so rebinding an
            // identical string leaves the adapter untouched.
            if (!Objects.equals(symbolList.adapter.data, symbols)) {
                symbolList.adapter.setData(true, symbols);
            }
            // View.post runs the task later on the UI thread, after this bind returns, with the
            // item and this panel.
            this.post(new PostedTask(6, item, this));
        }
    }

    @Override
    public void bindAt(int position, Object data) {
        bind((ValueItem) data);
    }

    /**
     * Horizontal RecyclerView of symbol strings. It is an inner class so its click handler can
     * reach the enclosing panel.
     */
    public final class SymbolRecyclerView extends BasicRecyclerView {

        public final BasicRecyclerViewAdapterV2<SymbolItemHolder, String> adapter;

        public SymbolRecyclerView(Context context) {
            super(context, null);
            this.getContext();
            this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Every view holder wraps a new SymbolTextView and viewType is ignored, so all items
            // share one layout.
            this.adapter = new BasicRecyclerViewAdapterV2<SymbolItemHolder, String>() {
                @Override
                public BasicRecyclerViewAdapterV2.BasicV2ViewHolder createViewHolder(int viewType, RecyclerView parent) {
                    SymbolTextView textView = new SymbolTextView(SymbolRecyclerView.this.getContext());
                    return new SymbolItemHolder(textView);
                }
            };
            // Long clicks are turned off, and single clicks go to SymbolItemClickHandler with this
            // list and the outer panel.
            this.adapter.longClickable = false;
            this.adapter.itemClickListener = new SymbolItemClickHandler(this, SymbolPanelView.this);
            this.setAdapter(this.adapter);
        }

        /**
         * Text cell for one symbol with 8 dp of horizontal padding converted to pixels, black text
         * and no background. A null symbol shows as empty.
         */
        public final class SymbolTextView extends BasicTextView implements BasicRecyclerViewAdapterV2.BindableItem<String> {

            public SymbolTextView(Context context) {
                super(context);
                int padding = Dimens.dp2px(8.0F);
                this.setPadding(padding, this.getPaddingTop(), padding, this.getPaddingBottom());
                this.setTextColor(-16777216);
                this.setBackground(null);
            }

            @Override
            public void bind(String data) {
                String symbol = data;
                if (symbol == null) {
                    symbol = "";
                }

                this.setText(symbol);
            }

            @Override
            public View getItemView() {
                return this;
            }
        }

        /**
         * Holder with no logic of its own; it only fixes the base holder's types to String data
         * and SymbolTextView views.
         */
        public final class SymbolItemHolder extends BasicRecyclerViewAdapterV2.BasicV2ViewHolder<String, SymbolTextView> {

            public SymbolItemHolder(SymbolTextView view) {
                super(view);
            }
        }
    }

    /**
     * Receives the symbol list after a change; nothing in this class calls it.
     */
    public interface SymbolContentListener {
        void onContentChanged(ArrayList<String> result);
    }
}

/*
 * Settings row showing a title under a thin divider line. The constructor stacks the divider and a
 * slightly smaller text view vertically. bind shows the divider only for a checked item and fills
 * the text from the item's title value. bindAt casts adapter data to TitleItem and delegates to
 * bind.
 */
package app.settings;

import android.content.Context;
import android.view.View;

import adapter.ItemViewBinder;

import app.config.Dimens;
import app.settings.item.TitleItem;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.DivideLineView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.res.ResourceUtils;

public final class DividerTextItemView extends VerticalLinearLayout implements ItemViewBinder<TitleItem> {
    public final DivideLineView dividerView;
    public final BasicTextView textView;

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public void bind(TitleItem item) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a null or unchecked item removes the divider
        // from layout instead of only hiding it.
        this.dividerView.setVisibility(item != null && item.checked ? 0 : 8);
        Object title;
        String titleText;
        // A null item, a missing title or a null toString all fall back to an empty string, so the
        // previous text is always overwritten.
        if (item == null || (title = item.getValue(item.titleKey)) == null || (titleText = title.toString()) == null) {
            titleText = "";
        }
        this.textView.setText(titleText);
    }

    @Override
    public void bindAt(int position, Object data) {
        bind((TitleItem) data);
    }

    public DividerTextItemView(Context context) {
        super(context);
        this.dividerView = new DivideLineView(this.getContext(), null);
        this.textView = new BasicTextView(this.getContext());
        dividerView.setLineColor(ResourceUtils.getColor(R.color.settings_page_item_divide_line_color));
        dividerView.setLineWidth(1);
        this.addView(this.dividerView);
        int topMargin = Dimens.itemSpacing;
        MarginLayoutParams textParams = new MarginLayoutParams(-1, -2);
        textParams.topMargin = topMargin;
        // Unit 0 is pixels, so the text shrinks to 90% of its current size; for example, 40 px
        // becomes 36 px.
        this.textView.setTextSize(0, this.textView.getTextSize() * 0.9F);
        this.addView(this.textView, textParams);
    }
}

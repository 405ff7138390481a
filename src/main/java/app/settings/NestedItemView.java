/*
 * Frame wrapper for DataListItem rows. It holds one full-width ImageTextItemView and binds it from
 * the item's entrance field. A null item is ignored, so the inner row keeps its previous content.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adapter.ItemViewBinder;

import app.settings.item.DataListItem;

public final class NestedItemView extends FrameLayout implements ItemViewBinder<DataListItem> {
    /**
     * Field initializers run after super(context), so getContext() already returns the
     * constructor's context here.
     */
    public final ImageTextItemView content = new ImageTextItemView(getContext());

    public NestedItemView(Context context) {
        super(context);
        this.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public void bind(DataListItem item) {
        if (item != null) {
            this.content.bind(item.entrance);
        }
    }

    @Override
    public void bindAt(int position, Object data) {
        bind((DataListItem) data);
    }
}

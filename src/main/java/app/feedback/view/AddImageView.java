/*
 * A fixed add-image tile for a recycler list. The constructor sets the padding, a dashed border
 * background, the add icon and a square itemSize size, and binding changes none of these.
 */
package app.feedback.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;

import adapter.BasicRecyclerViewAdapterV2;
import app.config.Dimens;
import app.res.ResourceUtils;

public final class AddImageView extends BasicImageView
        implements BasicRecyclerViewAdapterV2.BindableItem<Object> {

    public AddImageView(Context context) {
        super(context);
        final int padding = Dimens.spacing;
        setPadding(padding, padding, padding, padding);
        setBackground(ResourceUtils.getDrawable(R.drawable.dash_boarder_background));
        setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feedback_add_image));
        setLayoutParams(
                new ViewGroup.LayoutParams(Dimens.itemSize, Dimens.itemSize));
    }

    /**
     * Ignores the data, since the tile looks the same at every position.
     */
    @Override
    public void bind(Object emptyData) {
        // Do nothing.
    }

    /**
     * The view serves as its own item view.
     */
    @Override
    public View getItemView() {
        return this;
    }
}

/*
 * A square list item that shows a picture decoded from a file path, with a small remove button
 * pinned to its top-end corner. The adapter supplies the path through bind and wires removal
 * through setRemoveImageViewClickListener.
 */
package app.feedback.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;

import adapter.BasicRecyclerViewAdapterV2;
import app.config.Dimens;
import app.log.Logger;
import app.res.ResourceUtils;
import app.util.BitmapUtils;

public final class ImageItemView extends FrameLayout
        implements BasicRecyclerViewAdapterV2.BindableItem<Object> {
    public final BasicImageView imageView;
    public final BasicImageView removeButton;

    public ImageItemView(Context context) {
        super(context);
        imageView = new BasicImageView(getContext());
        removeButton = new BasicImageView(getContext());
        setLayoutParams(new ViewGroup.LayoutParams(Dimens.itemSize, Dimens.itemSize));
        // -1 is MATCH_PARENT, so the image fills the whole square.
        addView(imageView, new LayoutParams(-1, -1));
        removeButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feedback_remove_image));
        LayoutParams layoutParams =
                new LayoutParams(Dimens.spacing, Dimens.spacing);
        // The remove button is a spacing-sized square in the top-end corner, and it draws over the
        // image because it is added after it.
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        addView(removeButton, layoutParams);
    }

    @Override
    public void bind(Object data) {
        // Only a String path changes the image; other data leaves the view as it is.
        if (data instanceof String) {
            try {
                imageView.setImageBitmap(
                        BitmapUtils.decodeSampledFile(3, (String) data));
            } catch (Throwable t) {
                imageView.setImageBitmap(null);
                Logger.error(t);
            }
        }
    }

    @Override
    public View getItemView() {
        return this;
    }

    public void setRemoveImageViewClickListener(View.OnClickListener clickListener) {
        removeButton.setOnClickListener(clickListener);
    }
}

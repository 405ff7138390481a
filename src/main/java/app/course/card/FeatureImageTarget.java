package app.course.card;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's target for a feature row: the loaded image goes into the row's image view; a failed or
 * cleared load leaves it empty.
 */
public final class FeatureImageTarget extends CustomViewTarget<android.widget.ImageView, Drawable> {

    public FeatureImageTarget(FeatureItemHolder holder) {
        super(holder.featureImageView);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }
}

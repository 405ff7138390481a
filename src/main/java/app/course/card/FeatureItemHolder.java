package app.course.card;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A feature row: its image view and the address of the image it shows (loaded by Glide through
 * MultiTaskRunnable kind 5 into a FeatureImageTarget).
 */
public final class FeatureItemHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;
    public final ImageView featureImageView;
    public String imageUrl;

    public FeatureItemHolder(ImageView featureImageView) {
        super(featureImageView);
        this.featureImageView = featureImageView;
    }
}

/*
 * A card whose content view is a LoadingImageView, made in createContentView, at full width, with
 * adjustViewBounds letting its height follow the image's aspect. renderData resolves the content
 * against the metadata and loads it. imageView is set only in createContentView, so that must run
 * before renderData.
 */
package coursecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import app.course.card.CourseCardBase;
import app.imageloader.LoadingImageView;

/** A picture (viewType 2): the content is its URL, relative to the section's folder. */
public final class ImageCard extends CourseCardBase<BaseCourseMetadata> {
    public LoadingImageView imageView;

    public ImageCard(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context) {
        imageView = new LoadingImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    @Override
    public void renderData(BaseCourseMetadata data) {
        // The resolved path is stored without loading; reload() then starts the load.
        imageView.setImageUrlOrPathWithoutLoad(data.resolveUrl(data.content));
        imageView.reload();
    }
}

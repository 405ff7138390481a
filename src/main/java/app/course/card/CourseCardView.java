package app.course.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.feedback.view.FeedbackClickListener;
import app.imageloader.LoadingImageView;

/**
 * A course card showing one image, by local path or URL; a tap opens it full screen
 * (FeedbackClickListener kind 2).
 */
public final class CourseCardView extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;
    public final String imagePath;

    public CourseCardView(Context context, String imagePath) {
        super(context);
        this.imagePath = imagePath == null ? "" : imagePath;
        LoadingImageView imageView = new LoadingImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.urlOrPath = this.imagePath;
        imageView.reload();
        setOnClickListener(new FeedbackClickListener(2, this));
    }
}

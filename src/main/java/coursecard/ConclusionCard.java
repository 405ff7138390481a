package coursecard;

import android.content.Context;
import android.graphics.Typeface;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

/** The conclusion of a lesson (viewType 9): its text in italics. */
public final class ConclusionCard extends TextCard<BaseCourseMetadata> {
    public ConclusionCard(Context context) {
        super(context);
    }

    @Override
    public void renderData(BaseCourseMetadata data) {
        super.renderData(data);
        textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
    }
}

package coursecard;

import android.content.Context;
import android.graphics.Typeface;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

/** The summary of a lesson (viewType 8): its text in bold on the card colour. */
public final class SummaryCard extends TextCard<BaseCourseMetadata> {
    public SummaryCard(Context context) {
        super(context);
    }

    @Override
    public void renderData(BaseCourseMetadata data) {
        super.renderData(data);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public int defaultBackgroundColor() {
        return 0xFFF4F6F8;
    }
}

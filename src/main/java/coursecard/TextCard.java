/*
 * createContentView builds one TextView with 16-unit text and 12 dp padding. renderData puts the
 * item's content into it. Subclasses such as SummaryCard reuse textView and style it after calling
 * super.renderData.
 */
package coursecard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import app.course.card.CourseCardBase;

/** A paragraph of a lesson (viewType 1): the item's content as text. */
public class TextCard<D extends BaseCourseMetadata> extends CourseCardBase<D> {
    public TextView textView;

    public TextCard(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context) {
        textView = new TextView(context);
        textView.setTextSize(16);
        // At density 1.5 this gives 18 px on each side; the fraction is truncated.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void renderData(D data) {
        textView.setText(data.content);
    }
}

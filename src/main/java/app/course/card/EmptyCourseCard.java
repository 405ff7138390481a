/*
 * Placeholder card whose content is a blank View and whose renderData draws nothing. Binding
 * non-null data only makes it visible, and null data hides it through the base bind.
 */
package app.course.card;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyCourseCard extends CourseCardBase<BaseCourseMetadata> {

    public EmptyCourseCard(Context context) {
        super(context);
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public final View createContentView(Context context) {
        return new View(context);
    }

    @Override
    public final void renderData(BaseCourseMetadata metadata) {
        Intrinsics.checkNotNullParameter(metadata, "data");
    }

}

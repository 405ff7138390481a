/*
 * Card that shows a caution text next to an icon in one horizontal row. The constructor builds the
 * row once. addContentView puts the row into the rounded card and then lets the inner
 * CautionTextCard add its own content, and renderData passes each bound CautionText to that inner
 * card.
 */
package app.course.card;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.config.Dimens;
import app.res.ResourceUtils;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CautionText;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import kotlin.jvm.internal.Intrinsics;

public final class CautionCard extends CourseCardBase {

    public final HorizontalLinearLayout contentLayout;
    public final CautionTextCard cautionView;

    public CautionCard(Context context) {
        super(context);

        HorizontalLinearLayout layout = new HorizontalLinearLayout(getContext());
        this.contentLayout = layout;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        this.cautionView = new CautionTextCard(context2);

        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        androidx.appcompat.widget.AppCompatImageView imageView = new BasicImageView(context3);
        imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_course_caution_block));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Dimens.iconSize, Dimens.iconSize);
        // Gravity 16 is Gravity.CENTER_VERTICAL, so the icon is centred vertically against the
        // text beside it.
        layoutParams.gravity = 16;
        layoutParams.setMarginEnd(Dimens.iconMargin);
        layout.addView(imageView, layoutParams);

        cautionView.setBackground(ResourceUtils.getDrawable(R.drawable.course_caution_content_background));
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the text takes the rest of the row's width
        // and grows in height with its content.
        layout.addView(cautionView, new FrameLayout.LayoutParams(-1, -2));
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public final View createContentView(Context context) {
        return this.contentLayout;
    }

    @Override
    public final void addContentView() {
        super.addContentView();
        this.cautionView.addContentView();
    }

    @Override
    public final void renderData(BaseCourseMetadata metadata) {
        // Metadata of any other type fails at this cast. bind never passes null here, so the check
        // after the cast only matters for direct calls.
        CautionText text = (CautionText) metadata;
        Intrinsics.checkNotNullParameter(text, "data");
        this.cautionView.bind(text);
    }

}

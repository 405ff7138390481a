/*
 * Base class for course cards. It holds the bound metadata and a rounded card that wraps the
 * content view supplied by a subclass. bind stores the data and hides the card for null or for
 * data that shouldHide rejects; otherwise it shows the card and calls renderData. addContentView
 * puts createContentView's result into the rounded card and sets that card as this view's content.
 */
package app.course.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adapter.ItemViewBinder;
import app.codeview.StateViewFactory;
import app.config.Dimens;
import app.widget.RoundedFrameLayout;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import kotlin.jvm.internal.Intrinsics;

public abstract class CourseCardBase<D extends BaseCourseMetadata> extends StateViewFactory implements ItemViewBinder<D> {

    public D data;
    public final RoundedFrameLayout cardView;

    public CourseCardBase(Context context) {
        super(context);

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        this.cardView = new RoundedFrameLayout(context2);
        this.cardView.setRadius(getContentCardRadius());
        this.cardView.setElevation(0.0f);
        // setBackgroundColor is overridden to paint cardView, so cardView has to be assigned
        // before this call. Subclasses choose the color through defaultBackgroundColor, which
        // returns 0 unless overridden.
        setBackgroundColor(defaultBackgroundColor());
    }

    public final float getContentCardRadius() {
        return Dimens.cardRadius;
    }

    @Override
    public final void setBackgroundColor(int color) {
        this.cardView.setCardBackgroundColor(color);
    }

    @Override // adapter.ItemViewBinder
    public View getItemView() {
        return this;
    }

    public final void bindItem(Object item) {
        // A non-BaseCourseMetadata item throws ClassCastException here. A metadata subclass of the
        // wrong kind passes this cast and fails later, at the subclass's own cast in renderData.
        bind((D) (BaseCourseMetadata) item);
    }

    @Override // adapter.ItemViewBinder
    public final void bindAt(int position, Object item) {
        bindItem(item);
    }

    public final void rebind() {
        bind(this.data);
    }

    public final D getData() {
        return data;
    }

    public final void bind(D data) {
        this.data = data;
        if (data == null || shouldHide(data)) {
            // 8 is View.GONE, so a hidden card takes no space, and 0 below is View.VISIBLE. The
            // data is stored either way.
            setVisibility(8);
        } else {
            setVisibility(0);
            renderData(data);
        }
    }

    public void addContentView() {
        ViewGroup container = this.cardView;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        container.addView(createContentView(context2));
        setContentView(this.cardView);
    }

    public boolean shouldHide(D data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return false;
    }

    public int defaultBackgroundColor() {
        return 0;
    }

    public abstract void renderData(D data);

    public abstract View createContentView(Context context);
}

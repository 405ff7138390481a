/*
 * Shows a short tag in a smaller font with small even padding and a grey border background, except
 * in the NewInsertSectionTagView subclass. Both constructors repeat the same styling, so tags
 * built in code and tags inflated from XML look alike.
 */
package app.codeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.view.SingleSectionView;
import com.eldatia.basic.view.BasicTextView;

import app.res.ResourceUtils;

public class TagTextView extends BasicTextView {

    public TagTextView(Context context) {
        super(context);
        // The instanceof check runs in this base constructor, so that subclass drops the border
        // without overriding anything.
        if (!(this instanceof SingleSectionView.NewInsertSectionTagView)) {
            setBackground(ResourceUtils.getDrawable(R.drawable.gray_border_background));
        }
        // Scales the inherited size to 70 percent; for example, 20px becomes 14px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * 0.7f);
        int padding = (int) ResourceUtils.getDimension(R.dimen.dp3);
        setPadding(padding, padding, padding, padding);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(this instanceof SingleSectionView.NewInsertSectionTagView)) {
            setBackground(ResourceUtils.getDrawable(R.drawable.gray_border_background));
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * 0.7f);
        int padding = (int) ResourceUtils.getDimension(R.dimen.dp3);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * This String overload sets the visible text. View.setTag(Object) still stores an untyped tag
     * when it is given a non-String argument.
     */
    public final void setTag(String tag) {
        setText(tag);
    }
}

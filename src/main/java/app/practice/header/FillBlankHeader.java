package app.practice.header;

import android.content.Context;
import android.widget.LinearLayout;

import com.eldatia.basic.view.BasicTextView;

/** The header of a course's program-problem card: the problem's title, tapped to solve it. */
public final class FillBlankHeader extends LinearLayout {
    public final BasicTextView titleView;

    public FillBlankHeader(Context context) {
        super(context);
        titleView = new BasicTextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}

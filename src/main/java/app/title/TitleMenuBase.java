package app.title;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;

/**
 * A menu row: an icon, the text taking the free width, and a view at the right end. Subclasses make
 * the three views; a null one is left out.
 */
public abstract class TitleMenuBase extends HorizontalLinearLayout {

    public final BasicImageView menuIconView;
    public final BasicTextView menuTextView;
    public final View menuRightView;

    public TitleMenuBase(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        menuIconView = getMenuIconView();
        menuTextView = getMenuTextView();
        menuRightView = getMenuRightView();
        if (menuIconView != null) addView(menuIconView);
        if (menuTextView != null) addView(menuTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (menuRightView != null) addView(menuRightView);
    }

    public abstract BasicTextView getMenuTextView();

    public abstract BasicImageView getMenuIconView();

    public abstract View getMenuRightView();
}

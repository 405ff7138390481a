package titlemenu;

import android.view.View;

import app.base.TitleMenuItemView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A button of a title bar's primary menu: its icon (0 or less for none) or text, what a tap does,
 * and a hook given the button's view once it is made.
 */
public final class TitleMenuItemInfo {
    public final int iconRes;
    public final String text;
    public final View.OnClickListener clickListener;
    public final Function1<TitleMenuItemView, Unit> onViewCreated;

    public TitleMenuItemInfo(int iconRes, String text, View.OnClickListener clickListener,
                             Function1<TitleMenuItemView, Unit> onViewCreated) {
        this.iconRes = iconRes;
        this.text = text;
        this.clickListener = clickListener;
        this.onViewCreated = onViewCreated;
    }
}

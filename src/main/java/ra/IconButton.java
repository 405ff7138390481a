/*
 * A clickable image view that centers its icon, shrinking it to fit but never enlarging it.
 */
package ra;

import android.content.Context;
import android.widget.ImageView;

/**
 * A clickable icon.
 */
public class IconButton extends ImageView {

    public IconButton(Context context) {
        super(context);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}

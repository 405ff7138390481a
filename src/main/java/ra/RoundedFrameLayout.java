package ra;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded frame under the name the "I know" button uses; see
 * {@link app.widget.RoundedFrameLayout}.
 */
public class RoundedFrameLayout extends app.widget.RoundedFrameLayout {

    public RoundedFrameLayout(Context context) {
        super(context);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

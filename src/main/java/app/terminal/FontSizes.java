/*
 * Changes a terminal font size by 2 px per pinch step, kept between 4 dp and 20 dp converted to
 * pixels.
 */
package app.terminal;

import app.config.Dimens;
import app.log.Logger;

public final class FontSizes {

    public static final int minSize = Dimens.dpToPx(4.0F);
    public static final int maxSize = Dimens.dpToPx(20.0F);

    public static final int calculateNewFontSize(int fontSize, float scale) {
        Logger.d("calculateNewFontSize", "calculateNewFontSize() called with: scale = " + scale);
        // A scale strictly between 0.99 and 1.01 leaves the size as it is. Otherwise, for example,
        // 1.2 turns 30 into 32, capped at maxSize.
        if (!(scale <= 0.99f || scale >= 1.01f)) {
            return fontSize;
        } else {
            return Math.max(minSize, Math.min(fontSize + ((scale > 1.0f ? 1 : -1) * 2), maxSize));
        }

    }

}

/*
 * One density-independent pixel in pixels, computed once when the class initializes.
 */
package app.util;

import app.config.Dimens;

public final class DimensConstants {
    public static final int ONE_DP = Dimens.dpToPx(1.0f);
}

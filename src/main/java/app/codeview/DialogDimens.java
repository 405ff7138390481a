/*
 * Sizes dialogs. getDialogWidth returns nine tenths of the screen width in integer pixels, so 1080
 * gives 972. Loading the class also reads four dialog padding and margin dimensions.
 */
package app.codeview;

import com.prinovik.cppcoding.R;

import app.config.Dimens;
import app.res.ResourceUtils;

public final class DialogDimens {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        ResourceUtils.getDimensionPixelSize(R.dimen.dialog_vertical_padding);
        ResourceUtils.getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
        ResourceUtils.getDimensionPixelSize(R.dimen.dialog_title_view_margin_top);
        ResourceUtils.getDimensionPixelSize(R.dimen.dialog_title_view_margin_bottom);
    }

    public static int getDialogWidth() {
        return  Dimens.getScreenWidth() * 9 / 10;
    }
}

package resutils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.config.Dimens;
import app.res.ResourceUtils;

/**
 * The resource helper under the name the file picker screen uses (see {@link ResourceUtils}), with
 * the title-menu padding, the popup elevation and the permission check it reads here.
 */
public class ResUtils extends ResourceUtils {

    /** Padding around a title-bar menu button, in pixels. */
    public static int menuPadding = Dimens.dp(8);
    /** Elevation of a popup window, in pixels. */
    public static float popupElevation = Dimens.dp(6);

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

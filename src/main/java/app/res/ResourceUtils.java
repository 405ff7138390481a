package app.res;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.config.AppBuildEnvironment;
import app.config.AppEnvironment;
import app.config.Dimens;
import app.core.AppContext;
import app.util.FileUtils;
import app.util.ToastUtils;

/**
 * Reads the app's resources through the application context. The other ResourceUtils names
 * (res, resource, resources, v, app.resource, app.resources, app.util) extend it.
 */
public class ResourceUtils {

    /** Set at start-up; until then the application holder's context is used. */
    public static Application application;
    /** The channel the APK was built for, once read. */
    public static String apkChannel;
    /** The build this app is, the default AppGlobals.channelSource. */
    public static AppEnvironment appEnvironment = AppBuildEnvironment.instance;

    protected ResourceUtils() {
    }

    public static boolean hasContext() {
        return application != null;
    }

    public static Context context() {
        return application != null ? application : AppContext.context;
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return context().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return context().getDrawable(resId);
    }

    public static float getDimension(int resId) {
        return context().getResources().getDimension(resId);
    }

    public static float getDimensionPx(int resId) {
        return getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    /** Toasts the string and returns it. */
    public static String showTip(int resId) {
        String tip = getString(resId);
        ToastUtils.show(Toast.LENGTH_SHORT, tip);
        return tip;
    }

    /** Puts the text on the clipboard; true when it is there. */
    public static boolean copyToClipboard(Context context, String text, CharSequence label, int flags) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) return false;
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        return true;
    }

    /** The drawable drawn at the given size into a new bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        copy.setBounds(0, 0, width, height);
        copy.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens the file in the app that views its type (an APK goes to the installer), through the
     * app's file provider.
     */
    public static boolean openFile(Activity activity, String path) {
        Context context = activity != null ? activity : context();
        File file = new File(path);
        String extension = FileUtils.getFileSuffix(path).replace(".", "");
        String type = "apk".equalsIgnoreCase(extension) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".camera_provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Dimens.startActivity(context, intent);
    }
}

/*
 * Holds the display metrics and a set of dimensions computed from them, along with static helpers
 * for resources, activities, messages and error mapping. The dimensions are computed once in the
 * static initializer from the system display. init replaces the metrics with the application's and
 * computes them again, so values read before init use the system density. Resource reads use the
 * application once init has run and AppContext.context before that. Most helpers catch their
 * expected failure, log it and return false or null, so callers check the result instead of
 * catching.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.util.Properties;

import app.core.AppContext;
import app.interpreter.CompilerLanguage;
import app.loading.LoadFailedType;
import app.log.Logger;
import app.res.ResourceUtils;
import network.ErrorType;

/**
 * Screen sizes, dp conversion and the app's common dimensions, resource reads, and the small
 * helpers the code calls here (closing streams, starting activities, sending messages).
 * Sizes use the system display until {@link #init} gives the application's.
 */
public class Dimens {

    /**
     * Null until init runs; isDisplayMetricsReady and context() test it.
     */
    public static Application application;
    /** The parameter types of a program's main(String[]). */
    public static final Class<?>[] methodArgTypes = {String[].class};
    /**
     * Starts as the system display's metrics so dp() works before init; init swaps in the
     * application's.
     */
    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    /**
     * The clang environments' app.compiler.CompilerConfig in debug builds (replacement program
     * paths), set by a debug session; none by default, so the environments keep their own.
     */
    public static volatile Object SOURCE_PROVIDER;

    /**
     * Many names share one value; computeSizes keeps each group equal, so changing one group's dp
     * value changes every name in it.
     */
    public static int smallGap, padding, PADDING, ICON_SIZE, iconSize, itemMargin, spacing, itemSize,
            MARGIN, commonPadding, pagePaddingHorizontal, pagePaddingVertical, defaultPadding,
            defaultMargin, paddingHorizontal, paddingVertical, commonMargin, tabIconSize,
            defaultSpacing, listPadding, contentPadding, cornerRadius, dialogPadding,
            UNDERLINE_THICKNESS, blankPadding, blankBottomMargin, blankItemPadding, paddingUnit,
            closeSize, paddingSmall, marginStart, marginTop, barPadding, itemSpacing, labelTopMargin,
            horizontalPadding, cardBottomMargin, cardRadius, iconMargin, buttonPadding, textPadding,
            PADDING_H, PADDING_V, chapterMargin;

    static {
        // Runs on first use of the class, with the system metrics.
        computeSizes();
    }

    public static void init(Application app) {
        application = app;
        // Must come before computeSizes, which reads displayMetrics through dp().
        displayMetrics = app.getResources().getDisplayMetrics();
        // Recomputed because the fields hold pixels, which change with the density.
        computeSizes();
    }

    public static boolean isDisplayMetricsReady() {
        return application != null;
    }

    private static void computeSizes() {
        UNDERLINE_THICKNESS = dp(1);
        smallGap = paddingSmall = blankPadding = blankItemPadding = paddingUnit = labelTopMargin
                = iconMargin = PADDING_V = dp(5);
        cornerRadius = cardRadius = dp(8);
        padding = PADDING = MARGIN = itemMargin = spacing = commonPadding = defaultPadding
                = defaultMargin = paddingVertical = commonMargin = defaultSpacing = listPadding
                = pagePaddingVertical = blankBottomMargin = marginStart = marginTop = barPadding
                = itemSpacing = buttonPadding = textPadding = PADDING_H = chapterMargin = dp(10);
        pagePaddingHorizontal = paddingHorizontal = contentPadding = dp(15);
        dialogPadding = horizontalPadding = cardBottomMargin = tabIconSize = dp(20);
        ICON_SIZE = iconSize = closeSize = dp(24);
        itemSize = dp(80);
    }

    public static int dp(float dp) {
        // Rounds to the nearest pixel for non-negative input. At density 2.75, dp(10) is 27.5 +
        // 0.5 = 28 and dp(5) is 13.75 + 0.5 = 14.25, truncated to 14.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    public static int getScreenWidthDp() {
        // Truncates. A 1080 px width at density 2.75 gives 392.7, so 392.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /** The smaller screen side, the base the app scales text sizes from. */
    public static int getBaseSize() {
        // Takes the smaller side whatever the orientation: 1080 x 2400 gives 1080 in portrait and
        // landscape alike.
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private static Context context() {
        // Prefers the application set by init and falls back to AppContext.context, so the string
        // and drawable reads work before init.
        return application != null ? application : AppContext.context;
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static CharSequence getText(int resId) {
        return context().getText(resId);
    }

    public static Drawable getDrawable(int resId) {
        return context().getDrawable(resId);
    }

    public static Drawable getDrawableById(int resId) {
        return getDrawable(resId);
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is accepted and ignored, so it can be called on a stream that was never opened.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.warn("Dimens", "close failed: " + e);
        }
    }

    /** Starts the activity from the given context, or from the application as a new task. */
    public static boolean startActivity(Context context, Intent intent) {
        Context from = context != null ? context : context();
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. The
        // flag is added to the caller's intent itself.
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            from.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.warn("Dimens", "startActivity failed: " + e);
            return false;
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean tryStartActivity(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean launch(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    /** Hides the soft keyboard of a finishing activity. */
    public static void onActivityFinish(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when no view has focus, since there is no window token to hide the
        // keyboard from.
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void beforeFinish(Activity activity) {
        onActivityFinish(activity);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean sendMessage(Messenger messenger, Message message, Messenger replyTo) {
        // A null replyTo leaves any replyTo already on the message as it is.
        if (replyTo != null) message.replyTo = replyTo;
        try {
            messenger.send(message);
            return true;
        } catch (RemoteException e) {
            // A failed send to the remote side is logged and reported as false.
            Logger.error(e);
            return false;
        }
    }

    public static String getProperty(Properties properties, String key) {
        return properties == null ? null : properties.getProperty(key);
    }

    public static boolean toBoolean(String value, boolean defaultValue) {
        // Surrounding spaces are dropped. Only "true", in any letter case, gives true, so "yes"
        // gives false, and only null gives the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** The common padding around a code view shown in a dialog. */
    public static void applyDefaultStyle(View view) {
        view.setPadding(padding, padding, padding, padding);
    }

    public static ViewGroup.LayoutParams requireLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws instead of returning null, so callers can change the params without a null check.
        if (params == null) throw new IllegalStateException("view has no LayoutParams: " + view);
        return params;
    }

    /** What the loading view shows for a network failure. */
    public static LoadFailedType toLoadFailedType(ErrorType errorType) {
        // A null type and any type not listed below show as a data error. Both timeouts and failed
        // connections show as a connect timeout.
        if (errorType == null) return LoadFailedType.DATA_ERROR;
        switch (errorType) {
            case NETWORK_NOT_AVAILABLE:
                return LoadFailedType.NETWORK_NOT_AVAILABLE;
            case SOCKET_READ_WRITE_TIMEOUT:
            case CONNECT_FAILED:
                return LoadFailedType.CONNECT_TIMEOUT;
            default:
                return LoadFailedType.DATA_ERROR;
        }
    }

    public static LoadFailedType networkErrorToLoadFailed(ErrorType errorType) {
        return toLoadFailedType(errorType);
    }

    /**
     * Copies the code to the clipboard under the app's own label, which the clipboard reflow
     * check passes over; true when copied.
     */
    public static boolean buildCopyResult(CompilerLanguage language, String code) {
        // The language argument is not read; only the code is copied. The result is whatever the
        // clipboard call returns.
        return ResourceUtils.copyToClipboard(context(), code, "____VIDE_COPY_CODE_LABEL____", 0);
    }

    public static boolean isSuccess(boolean copied) {
        return copied;
    }

    /** As a share's result listener: the share service's answer (subclasses act on it). */
    public void onShareResult(app.sharing.ShareResult shareResult) {
        // The default only logs the result code.
        app.log.Logger.debug("ShareResultCallback", "onShareResult() called with: code = " + shareResult.code);
    }
}

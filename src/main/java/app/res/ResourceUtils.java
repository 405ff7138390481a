package app.res;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.core.AppContext;

/**
 * Reads the app's resources through the application context. The other ResourceUtils names
 * (res, resource, resources, v, app.resource, app.resources, app.util) extend it.
 */
public class ResourceUtils {

    /** Set at start-up; until then the application holder's context is used. */
    public static Application application;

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
}

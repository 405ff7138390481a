/*
 * Works out once, when the class is first loaded, where the app's files and cache go on external
 * storage. It prefers the app-specific directories from AppContext.context and falls back to the
 * storage root. Each call reads availability fresh from the storage state.
 */
package storage;

import android.content.Context;
import android.os.Environment;

import app.core.AppContext;

import java.io.File;

/**
 * Where the app keeps files on external storage: the storage root, the app's base path there and
 * its cache directory.
 */
public final class StorageUtils {

    public static File externalStorageDir = Environment.getExternalStorageDirectory();
    public static String basePath;
    public static File cacheDir;

    static {
        Context context = AppContext.context;
        File filesDir = context == null ? null : context.getExternalFilesDir(null);
        File externalCacheDir = context == null ? null : context.getExternalCacheDir();
        // A null context or a null getExternalFilesDir result makes basePath the storage root
        // itself.
        basePath = (filesDir != null ? filesDir : externalStorageDir).getAbsolutePath();
        // Without an app cache directory, the cache is a "cache" folder directly under the storage
        // root.
        cacheDir = externalCacheDir != null ? externalCacheDir : new File(externalStorageDir, "cache");
    }

    private StorageUtils() {
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable() {
        return isExternalStorageAvailable();
    }
}

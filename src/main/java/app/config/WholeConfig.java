package app.config;

import com.tencent.mmkv.MMKV;

import java.io.File;

/** The app's data directories and default key-value store, filled at start-up. */
public final class WholeConfig {

    public static String cacheDirPath;
    public static File cacheDir;
    public static String logDirPath;
    public static String cameraImageDirPath;
    public static String coursesDirPath;
    public static String imageCacheDirPath;
    public static String updatePackageDirPath;
    public static String shareImageDirPath;
    public static MMKV kv;

    private WholeConfig() {
    }
}

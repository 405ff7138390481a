package app.util;

import android.system.ErrnoException;
import android.system.Os;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

/**
 * The process environment, and PATH-like values extended with more entries.
 */
public final class EnvUtils {
    private EnvUtils() {
    }

    /**
     * A copy of this process's environment.
     */
    public static HashMap<String, String> getEnvMap() {
        return new HashMap<>(System.getenv());
    }

    public static HashMap<String, String> getProcessEnv() {
        return getEnvMap();
    }

    public static HashMap<String, String> getEnvironment() {
        return getEnvMap();
    }

    /**
     * oldValue followed by each entry, separated by ':'; an empty or null oldValue is left out.
     * Example: ("/bin", "/a", "/b") gives "/bin:/a:/b".
     */
    public static String appendEnvPath(String oldValue, String... entries) {
        StringBuilder value = new StringBuilder(oldValue == null ? "" : oldValue);
        for (String entry : entries) {
            if (entry == null || entry.isEmpty()) continue;
            if (value.length() > 0) value.append(File.pathSeparatorChar);
            value.append(entry);
        }
        return value.toString();
    }

    public static String appendPath(String oldValue, String[] entries) {
        return appendEnvPath(oldValue, entries);
    }

    /**
     * Sets a variable of this process; false when the system refuses it.
     */
    public static boolean setEnv(String name, String value, boolean overwrite) {
        try {
            Os.setenv(name, value, overwrite);
            return true;
        } catch (ErrnoException | RuntimeException e) {
            Logger.warn("EnvUtils", "setenv " + name + " failed: " + e);
            return false;
        }
    }
}

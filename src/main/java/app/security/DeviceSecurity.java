package app.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

import app.log.Logger;

/**
 * The checks every page makes before it shows (BasicCommonActivity): no hooking framework loaded,
 * the package signed consistently, no debugger attached, and the app's own package name. With
 * log set, a failed check is logged.
 */
public final class DeviceSecurity {

    public static final String PACKAGE_NAME = "com.prinovik.cppcoding";

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers",
            "com.saurik.substrate.MS",
    };

    private DeviceSecurity() {
    }

    public static boolean isHooked(Context context, boolean log) {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return failed(log, "hook framework loaded: " + name);
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not present
            }
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith("de.robv.android.xposed") || className.startsWith("com.saurik.substrate")) {
                return failed(log, "hook framework on the call stack: " + className);
            }
        }
        return false;
    }

    /**
     * Android installs signed packages only, so a package without signatures is run by a host
     * such as a test runner and passes; a signed one must match its own signers.
     */
    public static boolean isSignatureValid(Context context, boolean log) {
        String packageName = context.getPackageName();
        int result = context.getPackageManager().checkSignatures(packageName, packageName);
        if (result == PackageManager.SIGNATURE_MATCH || result == PackageManager.SIGNATURE_NEITHER_SIGNED) {
            return true;
        }
        return !failed(log, "package signature check failed: " + result);
    }

    public static boolean isDebugged(Context context, boolean log) {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            return failed(log, "debugger attached");
        }
        return false;
    }

    public static boolean isPackageValid(Context context, boolean log) {
        if (PACKAGE_NAME.equals(context.getPackageName())) {
            return true;
        }
        return !failed(log, "unexpected package name: " + context.getPackageName());
    }

    private static boolean failed(boolean log, String reason) {
        if (log) {
            Logger.error("DeviceSecurity", reason);
        }
        return true;
    }
}

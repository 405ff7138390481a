/*
 * Builds the session name once, when the class loads: the application's package name plus
 * ":program_run". AppContext.basicApplication must be set before first use, or the null check
 * throws.
 */
package app.terminal;

import android.content.Context;

import app.core.AppContext;
import kotlin.jvm.internal.Intrinsics;

public final class SessionNames {

    public static final String sessionName;

    static {
        Context application = AppContext.basicApplication;
        Intrinsics.checkNotNullExpressionValue(application, "getBasicApplication()");
        String packageName = application.getPackageName();
        Intrinsics.stringPlus(packageName, ":web");
        Intrinsics.stringPlus(packageName, ":jlsp");
        sessionName = packageName + ":program_run";
    }

}

package app.terminal;

import android.content.Context;

import app.core.AppContext;

public final class SessionNames {

    public static final String sessionName;

    static {
        Context application = AppContext.basicApplication;
        j1.a_2.p("getBasicApplication()", application);
        String packageName = application.getPackageName();
        j1.a_2.S0(packageName, ":web");
        j1.a_2.S0(packageName, ":jlsp");
        // The name is the application's package name plus ":program_run", for example
        // "pkg:program_run".
        sessionName = packageName + ":program_run";
    }

}

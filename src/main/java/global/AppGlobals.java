package global;

import app.core.AppContext;

/** Holds the application for the code that reads it here; set by {@link AppContext}. */
public final class AppGlobals {

    public static AppContext context;

    private AppGlobals() {
    }
}

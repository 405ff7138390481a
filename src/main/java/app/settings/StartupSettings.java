package app.settings;

import app.config.GlobalRefs;
import keyvalue.BasicKeyValue;

/**
 * The start-up store: the first-launch flag, and the root that the downloaded settings JSON is
 * applied to. Its child store is the server configuration, so a "ServerConfig" object in that JSON
 * sets the stored server-URL overrides.
 */
public final class StartupSettings extends BasicKeyValue {

    public static final StartupSettings settingsIns = new StartupSettings();

    /** Whether this start is the first one; set by AllProcessTask. */
    public static boolean firstLaunch;

    static {
        settingsIns.registerKv(GlobalRefs.serverUrlProvider.getBaseConfig());
    }

    private StartupSettings() {
    }

    @Override
    public String getPrefixName() {
        return "StartupSettings";
    }
}

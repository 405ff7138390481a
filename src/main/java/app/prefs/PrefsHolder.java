package app.prefs;

import android.content.SharedPreferences;

/**
 * The app's shared preferences ("SSR"), opened once at start-up.
 */
public final class PrefsHolder {

    public static SharedPreferences preferences;

    private PrefsHolder() {
    }
}

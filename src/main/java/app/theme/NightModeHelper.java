package app.theme;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the stored night mode to the whole app: -1 follows the system, 1 is off, 2 is on.
 */
public final class NightModeHelper {

    private NightModeHelper() {
    }

    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}

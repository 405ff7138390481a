/*
 * Picks one makeAccessible implementation when the class loads: AccessBypassApi if SdkLevel.level
 * is below 9, AccessBypassFallback otherwise.
 */
package access;

import java.lang.reflect.AccessibleObject;

import platform.SdkLevel;

public abstract class AccessBypass {
    public static final AccessBypass INSTANCE;

    static {
        if (SdkLevel.level < 0x9) {
            INSTANCE = new AccessBypassApi();
        } else {
            INSTANCE = new AccessBypassFallback();
        }
    }

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}

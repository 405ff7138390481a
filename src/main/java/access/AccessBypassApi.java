/*
 * Turns off Java language access checks on the given field, method or constructor with
 * setAccessible(true).
 */
package access;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9: setAccessible(true) always works.
 */
final class AccessBypassApi extends AccessBypass {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}

package access;

import java.lang.reflect.AccessibleObject;

/**
 * Java 9 and later: a module may refuse access, which is reported with the member's name.
 */
final class AccessBypassFallback extends AccessBypass {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        if (!accessibleObject.trySetAccessible()) {
            throw new IllegalStateException("Cannot make " + accessibleObject + " accessible");
        }
    }
}

/*
 * Checks that AccessBypass.INSTANCE.makeAccessible lets a private field of a nested class be read
 * by reflection. It also checks that it throws IllegalStateException for a field of
 * java.time.Duration.
 */
package access;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessBypassTest {

    private static final class Holder {
        private final String secret = "kept";
    }

    @Test
    public void opensPrivateMembersAndReportsRefusals() throws Exception {
        Field field = Holder.class.getDeclaredField("secret");
        AccessBypass.INSTANCE.makeAccessible(field);
        assertEquals("kept", field.get(new Holder()));
        try {
            AccessBypass.INSTANCE.makeAccessible(java.time.Duration.class.getDeclaredField("seconds"));
            // Reached only if makeAccessible returned without throwing for the Duration field.
            throw new AssertionError("java.base is not open");
        } catch (IllegalStateException expected) {
        }
    }
}

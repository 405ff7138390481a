/*
 * Runs DeviceSecurity's four checks against the Robolectric application, each with true as the
 * second argument, and expects no hook, a valid signature, no debugger and a valid package. It
 * then checks that a context reporting a different package name fails the package check.
 */
package app.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityTest {

    @Test
    public void theAppPassesTheGateAndARepackagedCopyDoesNot() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(DeviceSecurity.isHooked(app, true));
        assertTrue(DeviceSecurity.isSignatureValid(app, true));
        assertFalse(DeviceSecurity.isDebugged(app, true));
        assertTrue(DeviceSecurity.isPackageValid(app, true));

        // Only getPackageName is overridden, so everything else still comes from the real
        // application.
        Context repackaged = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.copy";
            }
        };
        assertFalse(DeviceSecurity.isPackageValid(repackaged, true));
    }
}

/*
 * Checks that a launch through e_2 reaches the registry's onLaunch with the request code
 * registered for the key and marks the key as launched. A result for that code must reach the
 * callback, and f_2.unregister must remove the key's code.
 */
package androidx.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultLauncherTest {

    private final List<Object> launched = new ArrayList<>();
    /**
     * onLaunch is overridden to record each launch as two entries, request code then input,
     * without starting anything.
     */
    private final ActivityResultRegistry registry = new ActivityResultRegistry() {
        @Override
        public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
            launched.add(requestCode);
            launched.add(input);
        }
    };

    @Test
    public void launchesUnderTheRegisteredCodeAndUnregisters() {
        List<Object> results = new ArrayList<>();
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        registry.register("key", contract, results::add);
        // register gives the key a request code stored in mKeyToRc, and the launches below are
        // checked against it.
        int code = registry.mKeyToRc.get("key");

        new e_2(registry, "key", -1, contract).launch("android.permission.CAMERA");
        assertEquals(List.of(code, "android.permission.CAMERA"), launched);
        assertTrue(registry.mLaunchedKeys.contains("key"));
        // dispatchResult returns true here because the code belongs to a launched key, and it
        // hands the granted value to results.
        assertTrue(registry.dispatchResult(code, true));
        assertEquals(List.of(true), results);

        f_2 launcher = new f_2(registry, "key", -1, contract);
        launcher.unregister();
        assertFalse(registry.mKeyToRc.containsKey("key"));
        // without a stored code the launcher's own one is used
        launcher.launch("x");
        // Entries 0 and 1 belong to the first launch, so index 2 is the request code of the second
        // launch.
        assertEquals(-1, launched.get(2));
    }
}

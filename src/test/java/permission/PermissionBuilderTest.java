/*
 * Robolectric tests that run PermissionBuilder on a live FragmentActivity and record what its
 * callback reports. Each callback call appends its three arguments to results in order: granted
 * list, denied list, all-granted flag. So one assertEquals against a three-element list checks the
 * values and also shows the callback ran exactly once. The first test grants everything
 * beforehand, and the second leaves a runtime permission ungranted and answers the system request
 * by hand.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionBuilderTest {

    private final List<Object> results = new ArrayList<>();
    /**
     * Flattening the arguments into a single list means a second callback call would make results
     * six long and fail the equality checks.
     */
    private final PermissionResultCallback callback = (granted, denied, all) -> results.addAll(Arrays.asList(granted, denied, all));

    @Test
    public void grantedPermissionsPassTheWholeChain() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // SYSTEM_ALERT_WINDOW is not granted through grantPermissions like the storage permission;
        // the test instead makes Settings.canDrawOverlays report true.
        ShadowSettings.setCanDrawOverlays(true);
        new PermissionBuilder(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request(callback);
        assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW), Arrays.asList(), true), results);
    }

    @Test
    public void aMissingPermissionIsAskedForAndReportedDenied() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        new PermissionBuilder(activity, Manifest.permission.CAMERA).request(callback);
        // Nothing is reported yet, because the callback waits for the system's answer to the
        // CAMERA request.
        assertTrue(results.isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        // Sending back the same request code and names with PERMISSION_DENIED plays the user
        // refusing; only then does the callback fire, with CAMERA denied and the flag false.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList(Manifest.permission.CAMERA), false), results);
    }
}

/*
 * Hosts the activity-result launchers the permission chain uses. The builder sets builder and
 * request, then launches. Each launcher's answer either records the granted runtime permissions or
 * simply moves the current step on with request.next(). The special-permission launchers ignore
 * the settings screen's result, so the builder's finish rechecks the real state of anything not
 * recorded as granted.
 */
package permission;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Invisible fragment that starts the runtime-permission dialog and the special-permission settings
 * screens for the current step, and hands their answers back to it.
 */
public final class PermissionActivity extends Fragment {
    /**
     * Set by PermissionBuilder.startRequest just before each launch; the result callbacks read
     * both.
     */
    public PermissionBuilder builder;
    public PermissionRequest request;

    /**
     * Registered as field initializers, so they exist before the fragment is created, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<String[]> permissionsLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
    public final ActivityResultLauncher<Intent> overlayPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> proceedOverlayPermission());
    public final ActivityResultLauncher<Intent> writeSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> proceedWriteSettingsPermission());
    public final ActivityResultLauncher<Intent> allFilesLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> proceedAllFilesPermission());
    public final ActivityResultLauncher<Intent> installPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> proceedInstallPermission());

    /**
     * Only answers that came back true are added; denied permissions are left for finish, which
     * checks them again before reporting.
     */
    private void onPermissionsResult(Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (entry.getValue()) {
                builder.grantedPermissions.add(entry.getKey());
            }
        }
        request.next();
    }

    public Context getHostContext() {
        return builder.hostActivity;
    }

    public void proceedOverlayPermission() {
        request.next();
    }

    public void proceedWriteSettingsPermission() {
        request.next();
    }

    public void proceedAllFilesPermission() {
        request.next();
    }

    public void proceedInstallPermission() {
        request.next();
    }
}

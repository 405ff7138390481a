/*
 * Requests a single runtime permission through the activity's result registry without registering
 * at creation time. Each request registers a one-shot launcher keyed by the permission, launches
 * it, and unregisters it once the answer arrives.
 */
package permissions;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks the user for one runtime permission and tells the callback whether it was granted.
 */
public final class PermissionHelper {
    public final ComponentActivity activity;
    public String permission;

    public PermissionHelper(ComponentActivity activity) {
        this.activity = activity;
    }

    public PermissionHelper permission(String permission) {
        this.permission = permission;
        return this;
    }

    public void request(ActivityResultCallback<Boolean> callback) {
        // A one-element array lets the callback lambda reach the launcher it belongs to, which is
        // assigned only after register returns.
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permission_" + permission,
                new ActivityResultContracts.RequestPermission(), granted -> {
                    launcher[0].unregister();
                    callback.onActivityResult(granted);
                });
        launcher[0].launch(permission);
    }
}

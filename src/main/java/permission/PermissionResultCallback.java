package permission;

import java.util.ArrayList;

/**
 * Told once the whole permission chain has run: what was granted, what was denied, and whether
 * every asked permission was granted.
 */
public interface PermissionResultCallback {
    void onResult(ArrayList grantedPermissions, ArrayList deniedPermissions, boolean allGranted);
}

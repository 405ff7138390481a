package permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.config.Dimens;

/**
 * The permissions one request asks for and what has been granted so far. The runtime permissions
 * are asked for together (DefaultPermissionRequest); each special permission, which the user grants
 * on a settings screen, has a step of its own.
 */
public final class PermissionBuilder {
    public static final List<String> SPECIAL_PERMISSIONS = Arrays.asList(
            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS,
            "android.permission.MANAGE_EXTERNAL_STORAGE", Manifest.permission.REQUEST_INSTALL_PACKAGES);
    private static final String FRAGMENT_TAG = "permission.PermissionActivity";

    public final FragmentActivity hostActivity;
    /** The runtime permissions asked for. */
    public final Set<String> allPermissions = new LinkedHashSet<>();
    /** The special permissions asked for. */
    public final Set<String> pendingPermissions = new LinkedHashSet<>();
    public final Set<String> grantedPermissions = new LinkedHashSet<>();
    public PermissionResultCallback callback;

    public PermissionBuilder(FragmentActivity hostActivity, String... permissions) {
        this.hostActivity = hostActivity;
        for (String permission : permissions) {
            (SPECIAL_PERMISSIONS.contains(permission) ? pendingPermissions : allPermissions).add(permission);
        }
    }

    /** Runs the chain: runtime permissions, then overlay, write-settings, all-files and install. */
    public void request(PermissionResultCallback callback) {
        this.callback = callback;
        PermissionRequest[] steps = {new DefaultPermissionRequest(this), new OverlayPermissionRequest(this),
                new WriteSettingsPermissionRequest(this), new AllFilesAccessPermissionRequest(this),
                new InstallPackagesPermissionRequest(this)};
        for (int i = 0; i < steps.length - 1; i++) {
            steps[i].nextRequest = steps[i + 1];
        }
        steps[0].verify();
    }

    /** The invisible fragment in the host activity that starts the system screens. */
    public PermissionActivity getActivity() {
        FragmentManager fragments = hostActivity.getSupportFragmentManager();
        PermissionActivity fragment = (PermissionActivity) fragments.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionActivity();
            fragments.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    public Context getContext() {
        return hostActivity;
    }

    public int getTargetSdk() {
        return hostActivity.getApplicationInfo().targetSdkVersion;
    }

    /** Asks the system for the given runtime permissions; the answer goes on to request.next(). */
    public void startRequest(Set<String> permissions, PermissionRequest request) {
        PermissionActivity fragment = getActivity();
        fragment.builder = this;
        fragment.request = request;
        fragment.permissionsLauncher.launch(permissions.toArray(new String[0]));
    }

    /** After the last step: reports each asked permission as granted or denied. */
    public void finish() {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        Set<String> asked = new LinkedHashSet<>(allPermissions);
        asked.addAll(pendingPermissions);
        for (String permission : asked) {
            (grantedPermissions.contains(permission) || isGranted(permission) ? granted : denied).add(permission);
        }
        if (callback != null) {
            callback.onResult(granted, denied, denied.isEmpty());
        }
    }

    private boolean isGranted(String permission) {
        Context context = getContext();
        boolean special = Build.VERSION.SDK_INT >= 23 && getTargetSdk() >= 23;
        switch (permission) {
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return !special || Settings.canDrawOverlays(context);
            case Manifest.permission.WRITE_SETTINGS:
                return !special || Settings.System.canWrite(context);
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return Build.VERSION.SDK_INT < 26 || getTargetSdk() < 26
                        || context.getPackageManager().canRequestPackageInstalls();
            default:
                return Dimens.isPermissionGranted(context, permission);
        }
    }
}

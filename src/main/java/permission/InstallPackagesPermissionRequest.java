/*
 * Chain step for installing packages. On API 26+, request always opens the unknown-sources
 * settings screen for this app, and below that it proceeds directly; verify hands off to the next
 * request in every case.
 */
package permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public final class InstallPackagesPermissionRequest extends PermissionRequest {
   public InstallPackagesPermissionRequest(PermissionBuilder permissionBuilder) {
      super(permissionBuilder);
   }

   @Override
   public void request(List<String> permissions) {
      PermissionBuilder builder = this.builder;
      PermissionActivity activity = builder.getActivity();
      activity.builder = builder;
      activity.request = this;
      if (Build.VERSION.SDK_INT >= 26) {
         Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
         // The package: URI points the settings screen at this app's own entry rather than the
         // general list.
         intent.setData(Uri.parse("package:" + activity.getHostContext().getPackageName()));
         activity.installPermissionLauncher.launch(intent);
      } else {
         activity.proceedInstallPermission();
      }
   }

   @Override
   public void verify() {
      // The install check runs only when the permission is pending and both the device and the
      // target SDK are 26 or higher.
      if (this.builder.pendingPermissions.contains("android.permission.REQUEST_INSTALL_PACKAGES") && Build.VERSION.SDK_INT >= 26 && this.builder.getTargetSdk() >= 26) {
         if (this.builder.getContext().getPackageManager().canRequestPackageInstalls()) {
            this.next();
            return;
         }
      }

      // Whether allowed or not, the chain moves on to the next request
      this.next();
   }
}

/*
 * Chain step for changing system settings. request opens the write-settings screen for this app
 * only on API 23+ when writing is refused, and otherwise proceeds. verify checks the result when
 * the permission is pending, treats older devices or targets as granted, and advances the chain
 * once on every path.
 */
package permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public final class WriteSettingsPermissionRequest extends PermissionRequest {
   public WriteSettingsPermissionRequest(PermissionBuilder permissionBuilder) {
      super(permissionBuilder);
   }

   @Override
   public void request(List<String> permissions) {
      PermissionBuilder builder = this.builder;
      PermissionActivity activity = builder.getActivity();
      activity.builder = builder;
      activity.request = this;
      // Below API 23, or when writing is already allowed, the activity proceeds without showing a
      // screen.
      if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity.getContext())) {
         Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
         intent.setData(Uri.parse("package:" + activity.getHostContext().getPackageName()));
         activity.writeSettingsLauncher.launch(intent);
      } else {
         activity.proceedWriteSettingsPermission();
      }
   }

   @Override
   public void verify() {
      if (this.builder.pendingPermissions.contains("android.permission.WRITE_SETTINGS")) {
         // The else branch also covers a target SDK below 23 on a newer device: a device on 30
         // with target 22 is marked granted without calling canWrite.
         if (Build.VERSION.SDK_INT >= 23 && this.builder.getTargetSdk() >= 23) {
            if (Settings.System.canWrite(this.builder.getContext())) {
               this.next();
               return;
            }
         } else {
            // Before API 23 the permission is granted at install time
            this.builder.grantedPermissions.add("android.permission.WRITE_SETTINGS");
            this.builder.pendingPermissions.remove("android.permission.WRITE_SETTINGS");
         }
      }

      // Reached when writing is still refused, after the pre-23 grant, or when the permission was
      // not pending.
      this.next();
   }
}

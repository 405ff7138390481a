/*
 * Chain step for drawing over other apps. request opens the overlay settings screen for this app
 * only on API 23+ when overlays are refused, and otherwise proceeds. verify checks the result when
 * the permission is pending, treats older devices or targets as granted, and advances the chain
 * once on every path.
 */
package permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public final class OverlayPermissionRequest extends PermissionRequest {
   public OverlayPermissionRequest(PermissionBuilder permissionBuilder) {
      super(permissionBuilder);
   }

   @Override
   public void request(List<String> permissions) {
      PermissionBuilder builder = this.builder;
      PermissionActivity activity = builder.getActivity();
      activity.builder = builder;
      activity.request = this;
      // Below API 23, or when overlays are already allowed, there is nothing to ask, so the
      // activity proceeds without a screen.
      if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity.getContext())) {
         Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
         intent.setData(Uri.parse("package:" + activity.getHostContext().getPackageName()));
         activity.overlayPermissionLauncher.launch(intent);
      } else {
         activity.proceedOverlayPermission();
      }
   }

   @Override
   public void verify() {
      if (this.builder.pendingPermissions.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
         // The else branch also covers a target SDK below 23 on a newer device: a device on 30
         // with target 22 is marked granted without any check.
         if (Build.VERSION.SDK_INT >= 23 && this.builder.getTargetSdk() >= 23) {
            if (Settings.canDrawOverlays(this.builder.getContext())) {
               this.next();
               return;
            }
         } else {
            // Before API 23 the permission is granted at install time
            this.builder.grantedPermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
            this.builder.pendingPermissions.remove("android.permission.SYSTEM_ALERT_WINDOW");
         }
      }

      // Reached when overlays are still refused, after the pre-23 grant, or when the permission
      // was not pending.
      this.next();
   }
}

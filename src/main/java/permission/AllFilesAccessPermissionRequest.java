/*
 * Chain step for all-files access. request sends the user to the system settings screen on API 30+
 * when access is missing, and otherwise proceeds at once; verify passes on to the next request in
 * every branch.
 */
package permission;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.util.List;

public final class AllFilesAccessPermissionRequest extends PermissionRequest {
   public AllFilesAccessPermissionRequest(PermissionBuilder permissionBuilder) {
      super(permissionBuilder);
   }

   @Override
   public void request(List<String> permissions) {
      PermissionBuilder builder = this.builder;
      PermissionActivity activity = builder.getActivity();
      // The builder and this request are stored on the activity before anything is launched, so
      // both are set by the time a result comes back.
      activity.builder = builder;
      activity.request = this;
      if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
         Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
         activity.allFilesLauncher.launch(intent);
      } else {
         activity.proceedAllFilesPermission();
      }
   }

   @Override
   public void verify() {
      if (this.builder.pendingPermissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT >= 30) {
         if (Environment.isExternalStorageManager()) {
            this.next();
            return;
         }

         // Not granted yet: the chain goes on all the same
         this.next();
         return;
      }

      this.next();
   }
}

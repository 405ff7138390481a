/*
 * Chain step for ordinary runtime permissions. request asks for the already granted set plus the
 * given ones. verify re-checks every permission, records grants, and asks again for the full set
 * while any permission is denied.
 */
package permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.config.Dimens;

public final class DefaultPermissionRequest extends PermissionRequest {
   public DefaultPermissionRequest(PermissionBuilder permissionBuilder) {
      super(permissionBuilder);
   }

   @Override
   public void request(List<String> permissions) {
      // Example: granted {A} and permissions [B] request {A, B}; if both are empty, the chain goes
      // straight to next().
      HashSet<String> toRequest = new HashSet<>(this.builder.grantedPermissions);
      toRequest.addAll(permissions);
      if (!toRequest.isEmpty()) {
         this.builder.startRequest(toRequest, this);
      } else {
         this.next();
      }
   }

   @Override
   public void verify() {
      ArrayList<String> denied = new ArrayList<>();
      Iterator<String> iterator = this.builder.allPermissions.iterator();

      while(iterator.hasNext()) {
         String permission = iterator.next();
         if (Dimens.isPermissionGranted(this.builder.getContext(), permission)) {
            this.builder.grantedPermissions.add(permission);
         } else {
            denied.add(permission);
         }
      }

      // Example: with CAMERA granted and RECORD_AUDIO denied, CAMERA is added to
      // grantedPermissions and both are requested again.
      if (!denied.isEmpty()) {
         // At least one is missing: ask for the whole set again
         this.builder.startRequest(this.builder.allPermissions, this);
      } else {
         this.next();
      }
   }
}

/*
 * Binds one key, a fallback request code and a contract to an ActivityResultRegistry. Each launch
 * marks the key in mLaunchedKeys, resolves the request code, and delegates the actual start to the
 * registry's onLaunch. The registry fields mLaunchedKeys and mKeyToRc are shared with every other
 * launcher that uses the same registry.
 */
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public final class f_2 extends ActivityResultLauncher<Object> {
   public final ActivityResultContract contract;
   public final String key;
   public final ActivityResultRegistry registry;
   public final int requestCode;

   public f_2(ActivityResultRegistry registry, String key, int requestCode, ActivityResultContract contract) {
      this.registry = registry;
      this.key = key;
      this.requestCode = requestCode;
      this.contract = contract;
   }

   @Override
   public void launch(Object input, ActivityOptionsCompat options) {
      // Adding happens before the code lookup and onLaunch, so a failed launch still leaves the
      // key marked as launched.
      this.registry.mLaunchedKeys.add(this.key);
      // An Integer stored under key in mKeyToRc overrides requestCode, which applies only when none is
      // stored.
      Integer storedCode = this.registry.mKeyToRc.get(this.key);
      int code;
      if (storedCode != null) {
         code = storedCode;
      } else {
         code = this.requestCode;
      }

      this.registry.onLaunch(code, this.contract, input, options);
   }

   /**
    * Passes the same key that launch adds to mLaunchedKeys.
    */
   public void unregister() {
      this.registry.unregister(this.key);
   }

   @Override
   public void launch(Object input) {
      // Delegates with null options, so both launch forms take the same path through the registry.
      launch(input, null);
   }

   @Override
   public ActivityResultContract<Object, ?> getContract() {
      return this.contract;
   }
}

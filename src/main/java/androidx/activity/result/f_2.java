package androidx.activity.result;

import contract.ResultContract;

public final class f_2 extends ActivityResultLauncher<Object> {
   public final ResultContract contract;
   public final String key;
   public final ActivityResultRegistry registry;
   public final int requestCode;

   public f_2(ActivityResultRegistry registry, String key, int requestCode, ResultContract contract) {
      this.registry = registry;
      this.key = key;
      this.requestCode = requestCode;
      this.contract = contract;
   }

   @Override
   public void launch(Object input) {
      this.registry.e.add(this.key);
      // An Integer stored under key in c overrides requestCode, which applies only when none is
      // stored.
      Integer storedCode = (Integer)this.registry.c.get(this.key);
      int code;
      if (storedCode != null) {
         code = storedCode;
      } else {
         code = this.requestCode;
      }

      this.registry.b(code, this.contract, input);
   }

   /**
    * Passes the same key that launch adds to e.
    */
   public void unregister() {
      this.registry.f(this.key);
   }
}

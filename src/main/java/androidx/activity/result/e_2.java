package androidx.activity.result;

import contract.ResultContract;

public final class e_2 extends ActivityResultLauncher<Object> {
   public final ResultContract contract;
   public final String key;
   public final ActivityResultRegistry registry;
   public final int requestCode;

   public e_2(ActivityResultRegistry registry, String key, int requestCode, ResultContract contract) {
      this.registry = registry;
      this.key = key;
      this.requestCode = requestCode;
      this.contract = contract;
   }

   @Override
   public void launch(Object input) {
      this.registry.e.add(this.key);
      // An Integer stored under key in c overrides requestCode, which is used only when c has
      // none. A non-Integer value throws ClassCastException.
      Integer storedCode = (Integer)this.registry.c.get(this.key);
      int code;
      if (storedCode != null) {
         code = storedCode;
      } else {
         code = this.requestCode;
      }

      this.registry.b(code, this.contract, input);
   }
}

/*
 * Assembles, for one ReflectClassManager, a ClassMetaParser and a list of eight matchers in fixed
 * registration order, exact matching first and arrays last. The class, field, method, constructor
 * and array matchers share the manager, while the cache created here goes only to the
 * CacheMatcher; the exact and primitive matchers take neither.
 */
package expression.resolve;

import app.classes.ClassMetaParser;
import app.classes.ReflectClassManager;

import java.util.ArrayList;

import cache.BoundedCache;

import matchers.ArrayMatcher;
import matchers.CacheMatcher;
import matchers.ClassMatcher;
import matchers.ConstructorMatcher;
import matchers.ExactMatcher;
import matchers.FieldMatcher;
import matchers.Matcher;
import matchers.MethodMatcher;
import matchers.PrimitiveMatcher;

public final class MatcherRegistry {
   public final ArrayList<Matcher> matchers = new ArrayList<>();
   public final BoundedCache cache = new BoundedCache(3);
   public final ReflectClassManager context;
   public final ClassMetaParser resolver;

   public MatcherRegistry(ReflectClassManager context) {
      this.context = context;
      this.resolver = new ClassMetaParser(context);
      this.matchers.add(ExactMatcher.INSTANCE);
      this.matchers.add(new ClassMatcher(context));
      this.matchers.add(new FieldMatcher(context));
      this.matchers.add(new CacheMatcher(this.cache));
      this.matchers.add(new MethodMatcher(context));
      this.matchers.add(new ConstructorMatcher(context));
      this.matchers.add(new PrimitiveMatcher());
      this.matchers.add(new ArrayMatcher(context));
   }
}

/*
 * Property-delegate getters for Lazy and LazyValue. Each checks that the holder and the property
 * reference are non-null, ignores thisRef, and returns the holder's invoke() result.
 */
package util.concurrent;

import reflection.PropertyRef;
import validation.ArgumentsValidator;

public final class LazyDelegatesKt {
   public static final <T> T getValue(LazyValue<? extends T> lazyValue, Object thisRef, PropertyRef<?> property) {
      ArgumentsValidator.checkNotNull(lazyValue, "<this>");
      ArgumentsValidator.checkNotNull(property, "p");
      return lazyValue.invoke();
   }

   public static final <T> T getValue(Lazy<? extends T> lazy, Object thisRef, PropertyRef<?> property) {
      ArgumentsValidator.checkNotNull(lazy, "<this>");
      ArgumentsValidator.checkNotNull(property, "p");
      return lazy.invoke();
   }
}

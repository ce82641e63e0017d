/*
 * Declares factory methods that take Function0 initializers or Function1 loaders and return this
 * package's Lazy, LazyValue, MemoizedFunction, MemoizedPredicate, MemoCache and CacheBuilder
 * types. Callers get those interfaces back, so they depend on no concrete class.
 */
package util.concurrent;

import core.VoidType;
import functions.Function0;
import functions.Function1;

public interface LazyFactory {
  <T> T evaluate(Function0<? extends T> initializer);

  <K, V> MemoizedFunction<K, V> createMemoizedFunction(Function1<? super K, ? extends V> loader);

  <K, V> MemoizedPredicate<K, V> createMemoizedPredicate(Function1<? super K, ? extends V> loader);

  <K, V> MemoCache<K, V> createMemoCache();

  <K, V> CacheBuilder<K, V> createCacheBuilder();

  <T> LazyValue<T> createSynchronizedLazy(Function0<? extends T> initializer);

  <T> Lazy<T> createLazy(Function0<? extends T> initializer);

  <T> LazyValue<T> createLazyWithValidation(
    final Function0<? extends T> initializer,
    final Function1<? super Boolean, ? extends T> correction,
    final Function1<? super T, VoidType> formatterInitialized);

  <T> LazyValue<T> createLazyWithDefault(final Function0<? extends T> initializer, T value);
}

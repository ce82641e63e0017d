package util.concurrent;

import functions.Function0;

/**
 * @param <K> Key type
 * @param <V> Value type
 */
public interface MemoCache<K, V> {
  /**
   * defaultValue is a supplier, so a value is only built when it is called.
   */
  V getOrPut(K key, Function0<? extends V> defaultValue);
}

/*
 * Empty generic interface, parameterized by key and value types.
 */
package util.concurrent;

public interface CacheBuilder<K, V> {
}

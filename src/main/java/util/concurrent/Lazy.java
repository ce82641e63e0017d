/*
 * A Function0 subtype that adds no members of its own.
 */
package util.concurrent;

import functions.Function0;

public interface Lazy<T> extends Function0<T> {
}

/*
 * A Function0 that can also report whether its value is initialized.
 */
package util.concurrent;

import functions.Function0;

public interface LazyValue<T> extends Function0<T> {
   boolean isInitialized();
}

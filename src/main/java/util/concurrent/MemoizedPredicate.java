/*
 * A Function1 that also declares a boolean test over its parameter type.
 */
package util.concurrent;

import functions.Function1;

public interface MemoizedPredicate<P, R> extends Function1<P, R> {

  boolean test(P p);
}

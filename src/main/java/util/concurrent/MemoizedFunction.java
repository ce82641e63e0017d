package util.concurrent;

import functions.Function1;

/**
 * @param <P> Parameter type (function argument type)
 * @param <R> Return type
 */
public interface MemoizedFunction<P, R> extends Function1<P, R> {
}

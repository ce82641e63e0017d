/*
 * Raw Predicate that casts each item to ServiceNumber and passes it to AppPrefs.isRegularNumber;
 * any other type throws ClassCastException.
 */
package app.emergency;

import ch.caldevik.echo112.net.model.ServiceNumber;

import java.util.function.Predicate;

public final class RegularNumberPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return AppPrefs.isRegularNumber((ServiceNumber) obj);
    }
}

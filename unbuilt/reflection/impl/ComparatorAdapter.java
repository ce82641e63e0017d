/*
 * Adapts a two-argument function to a raw Comparator. Each comparison is delegated to
 * `TypeElementImpl.compareWith`.
 */
package reflection.impl;

import java.util.Comparator;

import functions.Function2;

class ComparatorAdapter implements Comparator {
    private final Function2 function;
    
    public ComparatorAdapter(Function2 function) {
        this.function = function;
    }
    
    @Override
    public int compare(Object x, Object y) {
        return TypeElementImpl.compareWith(function,x,y);
    }
}

package app.util;

import java.util.Arrays;
import java.util.List;

class ArrayUtils {

    /**
     * Returns a fixed-size list backed by the specified array.
     */
    static <T> List<T> asList(T[] items) {
        // The list writes through to items; add or remove throws UnsupportedOperationException.
        return Arrays.asList(items);
    }
}

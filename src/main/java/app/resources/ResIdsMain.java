/*
 * Exposes one integer resource identifier, set once at class initialization.
 */
package app.resources;

public final class ResIdsMain {
    public static final int resId;

    static {
        resId = 2130903382;
    }
}

/*
 * Exposes one integer style identifier, set once at class initialization.
 */
package app.resources;

public final class StyleIds {
    public static final int styleId;

    static {
        styleId = 2131952741;
    }
}

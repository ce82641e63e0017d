/*
 * Looks up an enum constant by name given a wildcard-typed class.
 */
package reflection.impl;

class EnumHelper {
    @SuppressWarnings("unchecked")
    public static Object enumValueOf(Class<? extends Enum<?>> enumClass, String name) {
        return Enum.valueOf((Class) enumClass, name);
    }
}

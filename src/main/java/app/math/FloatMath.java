/*
 * Limits a value to [min, max], e.g. clamp(5, 0, 3) gives 3.
 */
package app.math;

public class FloatMath {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

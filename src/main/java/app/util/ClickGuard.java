package app.util;

import android.os.SystemClock;

/**
 * Drops a second tap that follows an accepted one too quickly, so a double tap does not open a
 * screen twice. Shared by all click handlers of the app.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL_MS = 500;

    private static boolean clicked;
    private static long lastClickTime;

    /**
     * True when the last accepted tap was less than MIN_INTERVAL_MS ago; the caller then ignores
     * this tap. Otherwise the tap is accepted, remembered, and false is returned.
     */
    public static synchronized boolean isBlocked() {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        clicked = true;
        lastClickTime = now;
        return false;
    }
}

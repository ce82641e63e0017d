/*
 * Reports whether device location is on, choosing the check by Android version.
 */
package app.media;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

public class LocationUtils {
    public static boolean isLocationEnabled(Context context) {
        // From API 28, `LocationManager.isLocationEnabled` answers directly. Older versions read
        // `LOCATION_MODE`, where a missing setting defaults to off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        } else {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
        }
    }
}

/*
 * Static helpers check location and airplane-mode state and lead the user to the matching system
 * settings screen. `requestLocationPermission` asks for fine location permission if it is missing;
 * otherwise it checks the GPS provider. Both the GPS prompt and the airplane-mode warning go
 * through `showSettingsDialog`. That dialog's positive button launches the given settings action
 * and its negative button cancels the dialog.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ch.caldevik.echo112.R;

public class LocationPermissionHelper {
    public static void requestLocationPermission(Fragment frag) {
        // do we need to explicitly request permissions
        if (!hasFineLocationPermission(frag.requireContext())) {
            // The fragment receives the user's answer in its `onRequestPermissionsResult` with
            // request code 81. When permission is missing, this call skips the GPS check.
            frag.requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    81);
        } else {
            LocationManager locationManager =(LocationManager) frag.requireContext().getSystemService(Context.LOCATION_SERVICE);
            // Permission is already granted here, so the only thing left is the GPS provider; if
            // it is off, the user is sent to the location source settings.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showSettingsDialog(frag.requireActivity(),R.string.dialog_location_permission,R.string.button_settings,R.string.button_cancel,Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            }
        }

    }

    public static void checkAirplaneMode(Activity activity) {
        // The setting is read as a float with default 0.0, so an unset value counts as off and any
        // nonzero value, such as 1.0, becomes 1.
        int airplaneMode = Settings.Global.getFloat(activity.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0.0f) != 0 ? 1 : 0;
        if (airplaneMode != 0) {
            showSettingsDialog(activity,R.string.dialog_airplane_mode,R.string.button_settings_airplane,R.string.button_cancel,Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        }
    }

    public static boolean hasFineLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    private static
    void openSettingsFromDialog(Activity activity, String action, DialogInterface dialog, int id) {
        // The dialog is closed by the button click itself; this only starts the settings screen
        // named by the action string.
        activity.startActivity(new Intent(action));
    }

    private static
    void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    public static void showSettingsDialog(Activity activity,
                                          int message,
                                          int positive,
                                          int negative,
                                          String action) {

        // With `setCancelable(false)`, back presses and outside touches do not dismiss the dialog,
        // so it closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(message))
                .setCancelable(false)
                .setPositiveButton(activity.getString(positive), (d, id) -> openSettingsFromDialog(activity, action, d, id))
                .setNegativeButton(activity.getString(negative), (d, id) -> cancelDialog(d, id))
                .show();
    }

}

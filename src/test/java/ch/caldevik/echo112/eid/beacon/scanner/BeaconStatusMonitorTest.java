/*
 * Drives BeaconStatusMonitor's error tracking with every condition met except the Bluetooth-scan
 * permission. The first refresh posts nothing. Moving the stored error start back by 25 hours
 * makes the next refresh post notification 67 with the missing-permission text. Once the
 * permission is granted, refresh returns true and the notification is gone.
 */
package ch.caldevik.echo112.eid.beacon.scanner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.PowerManager;

import ch.caldevik.echo112.R;

import org.junit.Test;

import java.lang.reflect.Field;

import app.util.SingletonHolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconStatusMonitorTest {

    /**
     * Without the Bluetooth-scan permission the error is noted first and reported after 24 h;
     * once everything is in place no notification remains.
     */
    @Test
    public void missingPermissionIsReportedAfterADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Background location, location services, the Bluetooth adapter and the
        // battery-optimisation exemption are all put in place, which leaves only BLUETOOTH_SCAN
        // missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The monitor is one per process: drop the one an earlier test made on its own app
        Field instance = SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is declared on SingletonHolder and set on the Companion object, which shows
        // that the Companion itself holds the single monitor.
        instance.set(BeaconStatusMonitor.Companion, null);
        BeaconStatusMonitor monitor = BeaconStatusMonitor.Companion.getInstance(app);

        monitor.refreshErrorTracking();
        // 67 is the notification id that every check in this test looks up.
        assertNull(shadowOf(notifications).getNotification(67));
        SharedPreferences store = app.getSharedPreferences("beacon_env_error_manager", Context.MODE_PRIVATE);
        // 25 × 3600 × 1000 is 90,000,000 ms, an hour past the 24 h threshold. This relies on the
        // first refresh having stored has_error_since, since without it the default 0 would become
        // negative.
        store.edit().putLong("has_error_since", store.getLong("has_error_since", 0) - 25 * 3600 * 1000L).commit();
        monitor.refreshErrorTracking();
        Notification error = shadowOf(notifications).getNotification(67);
        assertTrue(error.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
            .contains(app.getString(R.string.ERROR_MESSAGE_MISSING_PERMISSION_BLUETOOTH)));

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        // refreshErrorTracking returns true here, once nothing is missing.
        assertTrue(monitor.refreshErrorTracking());
        assertNull(shadowOf(notifications).getNotification(67));
    }
}

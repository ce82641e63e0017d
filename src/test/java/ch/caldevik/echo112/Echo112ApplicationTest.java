/*
 * Checks the application's one-time move of the old default preferences into AppPrefs. The test
 * seeds the old keys, calls onCreate, and checks that the country, phone country, number and unit
 * carried over. It then changes the number and calls onCreate again to show that a second start
 * does not overwrite it.
 */
package ch.caldevik.echo112;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import app.emergency.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Echo112ApplicationTest {

    /**
     * An update from the old version: its default preferences are moved once, the phone's country
     * found by its "+" code; a later start leaves AppPrefs alone.
     */
    @Test
    public void oldPreferencesMigrateOnce() {
        Echo112Application app = (Echo112Application) RuntimeEnvironment.getApplication();
        // The "migration" store is cleared first, so this run begins without whatever an earlier
        // start on the same application wrote there.
        app.getSharedPreferences("migration", Context.MODE_PRIVATE).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("currentCountryCode", "DE")
            .putString("userPhoneCountryCode", "+41")
            .putString("userPhoneNumber", "791234567")
            .putString("userDistanceUnit", "UNIT_FEET")
            .commit();

        app.onCreate();
        assertEquals("DE", AppPrefs.getCountry(app));
        // The old value holds the dialling prefix "+41", and it becomes the country code "CH".
        assertEquals("CH", AppPrefs.getPhoneCountryCode(app));
        assertEquals("791234567", AppPrefs.getPhoneNumber(app));
        // The old unit value "UNIT_FEET" maps to imperial units.
        assertTrue(AppPrefs.usesImperialUnits(app));

        // If the migration ran again, this number would be overwritten by the old "791234567", and
        // the check that follows would fail.
        AppPrefs.setPhoneNumber(app, "798887766");
        app.onCreate();
        assertEquals("798887766", AppPrefs.getPhoneNumber(app));
    }
}

/*
 * Application entry that, on each process start, empties the cache directory, moves old preference
 * values into AppPrefs, runs the shared AppInitializer, and starts the beacon service when
 * SolteVexStore enables it. runMigrations keeps the last seen version in its own "migration"
 * preferences file, and migrateSettings reads the default shared preferences. The steps in
 * onCreate run in a fixed order, so migrated values are already in AppPrefs when
 * AppInitializer.init runs.
 */
package ch.caldevik.echo112;

import app.vaccination.SolteVexStore;

import files.FileUtils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.caldevik.echo112.eid.beacon.scanner.BeaconServiceLauncher;

import java.util.Map;

import startup.AppInitializer;
import app.emergency.AppPrefs;
import app.emergency.EmergencyConfig;

public class Echo112Application extends Application {

    private void runMigrations() {
        SharedPreferences prefs = getSharedPreferences("migration", MODE_PRIVATE);

        // A missing key yields 0, so a fresh install also counts as below 2000 and runs
        // migrateSettings, which then passes on the null defaults it reads.
        int appVersion = prefs.getInt("appVersion", 0);

        if (appVersion < 2000) {
            migrateSettings();
        }

        // Written after every check, so any later start reads 4050201 and skips the migration.
        prefs
            .edit()
            .putInt("appVersion", 4050201)
            .apply();
    }

    private void migrateSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Country
        AppPrefs.setCurrentCountryCode(this, prefs.getString("currentCountryCode", null), false);
        final String phoneCountryCode = prefs.getString("userPhoneCountryCode", null);
        if (phoneCountryCode != null) {
            final Map<String, EmergencyConfig.CountryData> countries = EmergencyConfig.getInstance(this).Countries;
            // Finds the country whose dial prefix equals the stored one, e.g. a stored "+41"
            // matches an entry whose getPhoneCountryCode() gives "41"; the first match wins, and
            // with no match the user country is not set.
            for (final Map.Entry<String, EmergencyConfig.CountryData> entry : countries.entrySet()) {
                if (phoneCountryCode.equals("+" + entry.getValue().getPhoneCountryCode())) {
                    AppPrefs.setUserCountryCode(this, entry.getKey());
                    break;
                }
            }
        }

        // Phone
        AppPrefs.setUserPhoneNumber(this, prefs.getString("userPhoneNumber", null));

        // Info
        AppPrefs.setUserFirstName(this, prefs.getString("userFirstName", null));
        AppPrefs.setUserLastName(this, prefs.getString("userLastName", null));
        AppPrefs.setUserEmail(this, prefs.getString("userEmail", null));

        // Distance
        final String unit = prefs.getString("userDistanceUnit", null);
        // Any other stored unit, including none, leaves the feet setting as it was.
        if ("UNIT_METERS".equals(unit)) {
            AppPrefs.setFeetUnit(this, false);
        } else if ("UNIT_FEET".equals(unit)) {
            AppPrefs.setFeetUnit(this, true);
        }
    }

    private void startBeaconScanner() {
        // The beacon service starts only when SolteVexStore reports beacons as enabled.
        if (!SolteVexStore.getInstance(this).isBeaconEnabled()) {
            return;
        }

        BeaconServiceLauncher.startBeaconService(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // clear cache
        FileUtils.clearDirectory(getCacheDir());

        runMigrations();
        AppInitializer.init(this);

        startBeaconScanner();
    }
}

package app.emergency;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import ch.caldevik.echo112.net.model.NumberType;
import ch.caldevik.echo112.net.push.PushService;
import ch.caldevik.echo112.net.model.ServiceNumber;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.items.DraggableItem;

/**
 * The app's settings. Where the code names one setting several ways, each name reads or writes
 * the same stored value.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_PHONE_COUNTRY = "phoneCountry";
    private static final String KEY_PHONE_NUMBER = "phoneNumber";
    private static final String KEY_IMPERIAL_UNITS = "imperialUnits";
    private static final String KEY_AMBULANCE_MODE = "ambulanceMode";
    private static final String KEY_AUTO_PLAYBACK = "autoPlayback";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_CHECKIN_PENDING = "checkinPending";
    private static final String KEY_LOCAL_SERVICES_SHOWN = "localServicesShown";
    private static final String KEY_STORE_LOCATION = "storeLocation";
    private static final String KEY_STORE_COMPANIES = "storeCompanies";
    private static final String KEY_STORE_NUMBERS = "storeNumbers";
    private static final String KEY_SAVED_NUMBERS = "savedNumbers";
    private static final String KEY_PRIVATE_BACKUP = "privateBackup";

    /**
     * Switzerland until a country is known.
     */
    private static final String DEFAULT_COUNTRY = "CH";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // Country whose numbers and stations are shown

    public static String getCountry(Context context) {
        return prefs(context).getString(KEY_COUNTRY, DEFAULT_COUNTRY);
    }

    public static String getCountryCode(Context context) {
        return getCountry(context);
    }

    /**
     * @param userSelected true when the user picked the country, false when it was detected; the
     *                     stored country is the same either way
     */
    public static void setCountry(Context context, String countryCode, boolean userSelected) {
        putString(context, KEY_COUNTRY, countryCode);
    }

    public static void setCountryCode(Context context, String countryCode, boolean userSelected) {
        setCountry(context, countryCode, userSelected);
    }

    public static void setCurrentCountryCode(Context context, String countryCode, boolean userSelected) {
        setCountry(context, countryCode, userSelected);
    }

    // Country of the user's own phone number

    public static String getPhoneCountryCode(Context context) {
        return prefs(context).getString(KEY_PHONE_COUNTRY, null);
    }

    public static void setPhoneCountryCode(Context context, String countryCode) {
        putString(context, KEY_PHONE_COUNTRY, countryCode);
    }

    public static void setUserCountryCode(Context context, String countryCode) {
        setPhoneCountryCode(context, countryCode);
    }

    // The user's own phone number

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString(KEY_PHONE_NUMBER, null);
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        putString(context, KEY_PHONE_NUMBER, phoneNumber);
    }

    public static String getSavedPhone(Context context) {
        return getPhoneNumber(context);
    }

    public static void setSavedPhone(Context context, String phoneNumber) {
        setPhoneNumber(context, phoneNumber);
    }

    public static void setUserPhoneNumber(Context context, String phoneNumber) {
        setPhoneNumber(context, phoneNumber);
    }

    /**
     * The own number as the check-in sends it: international, "+" and the phone country's prefix
     * before the stored national number (the general country until a phone country is stored).
     */
    public static String getPersonalNumber(Context context) {
        String number = getPhoneNumber(context);
        String country = getPhoneCountryCode(context);
        EmergencyConfig.CountryData data = EmergencyConfig.getInstance(context).Countries.get(country != null ? country : getCountry(context));
        return number == null || number.isEmpty() || data == null ? number : "+" + data.getPhoneCountryCode() + number;
    }

    // Distances in feet and miles instead of metres and kilometres

    public static boolean useImperialUnits(Context context) {
        return prefs(context).getBoolean(KEY_IMPERIAL_UNITS, false);
    }

    public static boolean isImperialUnits(Context context) {
        return useImperialUnits(context);
    }

    public static boolean usesImperialUnits(Context context) {
        return useImperialUnits(context);
    }

    public static boolean useImperial(Context context) {
        return useImperialUnits(context);
    }

    public static void setFeetUnit(Context context, boolean feet) {
        putBoolean(context, KEY_IMPERIAL_UNITS, feet);
    }

    // Call settings

    public static boolean isAmbulanceMode(Context context) {
        return prefs(context).getBoolean(KEY_AMBULANCE_MODE, true);
    }

    public static void setAmbulanceMode(Context context, boolean ambulanceMode) {
        putBoolean(context, KEY_AMBULANCE_MODE, ambulanceMode);
    }

    public static boolean isAutoPlayback(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_PLAYBACK, false);
    }

    public static void setAutoPlayback(Context context, boolean autoPlayback) {
        putBoolean(context, KEY_AUTO_PLAYBACK, autoPlayback);
    }

    // The call in progress and this installation

    public static void setCheckinPending(Context context, boolean pending) {
        putBoolean(context, KEY_CHECKIN_PENDING, pending);
    }

    /**
     * The installation's id, the same one the push registration sends.
     */
    public static String getDeviceId(Context context) {
        return PushService.getOrCreateDeviceId(context);
    }

    // Onboarding

    /**
     * Once the local services screen has been shown, home no longer opens it by itself.
     */
    public static void setFlag(Context context, boolean shown) {
        putBoolean(context, KEY_LOCAL_SERVICES_SHOWN, shown);
    }

    public static boolean isScrollHintShown(Context context) {
        return prefs(context).getBoolean(KEY_LOCAL_SERVICES_SHOWN, false);
    }

    /**
     * Home offers its banner while the app may not use the location.
     */
    public static boolean shouldShowPermissionBanner(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user agreed, with the phone permission, that location, companies and numbers are kept.
     */
    public static void storeLocation(Context context) {
        putBoolean(context, KEY_STORE_LOCATION, true);
    }

    public static void storeCompanies(Context context) {
        putBoolean(context, KEY_STORE_COMPANIES, true);
    }

    public static void storeNumbers(Context context) {
        putBoolean(context, KEY_STORE_NUMBERS, true);
    }

    /**
     * Whether a full backup takes the medical ID and the document photos along (on unless
     * switched off).
     */
    public static boolean isPrivateBackupEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PRIVATE_BACKUP, true);
    }

    // The user's details

    public static void setUserFirstName(Context context, String firstName) {
        putString(context, KEY_FIRST_NAME, firstName);
    }

    public static void setUserLastName(Context context, String lastName) {
        putString(context, KEY_LAST_NAME, lastName);
    }

    public static void setUserEmail(Context context, String email) {
        putString(context, KEY_EMAIL, email);
    }

    // The favourite numbers, in the user's order, as JSON

    public static void saveNumbers(Context context, List<DraggableItem> items) {
        ServiceNumber[] numbers = new ServiceNumber[items.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = items.get(i).getModel();
        }
        putString(context, KEY_SAVED_NUMBERS, new Gson().toJson(numbers));
    }

    public static ArrayList<ServiceNumber> getSavedNumbers(Context context) {
        String json = prefs(context).getString(KEY_SAVED_NUMBERS, "[]");
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, ServiceNumber[].class)));
    }

    /**
     * The ids of the favourite numbers, to look up their current state.
     */
    public static Integer[] getCategoryIds(Context context) {
        ArrayList<ServiceNumber> numbers = getSavedNumbers(context);
        Integer[] ids = new Integer[numbers.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = (int) numbers.get(i).getNumberId();
        }
        return ids;
    }

    /**
     * The countries in which the favourite numbers are looked up: the current one.
     */
    public static String[] getCategoryNames(Context context) {
        return new String[]{getCountry(context)};
    }

    // Kinds of numbers

    public static boolean isServiceNumber(ServiceNumber number) {
        return number.getNumberType() == NumberType.SERVICE;
    }

    public static boolean isRegularNumber(ServiceNumber number) {
        return !isServiceNumber(number);
    }
}

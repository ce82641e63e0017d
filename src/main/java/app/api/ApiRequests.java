package app.api;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import app.http.HttpRequest;

import java.util.Arrays;
import java.util.Locale;

/**
 * The service's addresses, and the headers that every request to it carries.
 */
public class ApiRequests {

    private static final String BASE_URL = "https://api.emergency-service.example/v3/";
    private static final String CHECKIN_URL = "https://api.checkin-service.example/v3/checkin/";

    /**
     * Emergency departments of a country.
     */
    public static String countryQuery(String country) {
        return BASE_URL + "hospitals?country=" + Uri.encode(country);
    }

    public static String categoriesQuery(String country) {
        return BASE_URL + "categories?country=" + Uri.encode(country);
    }

    /**
     * The current state of the numbers with these ids, looked up in these countries.
     */
    public static String numbersQuery(Integer[] ids, String[] countries) {
        return BASE_URL + "numbers?ids=" + TextUtils.join(",", Arrays.asList(ids))
            + "&countries=" + Uri.encode(TextUtils.join(",", countries));
    }

    /**
     * Companies and local information near the location.
     */
    public static String formatLocation(Location location) {
        return String.format(Locale.US, "%scompanies?lat=%.6f&lon=%.6f", BASE_URL, location.getLatitude(), location.getLongitude());
    }

    /**
     * Defibrillators near the location, with the local resources and logo of its region.
     */
    public static String defibrillatorsQuery(Location location) {
        return String.format(Locale.US, "%sdefibrillators?lat=%.6f&lon=%.6f", BASE_URL, location.getLatitude(), location.getLongitude());
    }

    public static String buildCancelUrl(String checkinId) {
        return CHECKIN_URL + Uri.encode(checkinId);
    }

    /**
     * Adds the headers every request carries and returns the request.
     */
    public static HttpRequest execute(HttpRequest request, Context context) {
        request.addHeader("Accept-Language", context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        return request;
    }
}

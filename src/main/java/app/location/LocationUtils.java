/*
 * Static helpers for distances, unit conversion and reverse geocoding. Each reverseGeocode method
 * hands a blocking Geocoder lookup to TaskBuilder, along with the caller's success and error
 * callbacks. The private geocode methods ask for at most one match and return null when there is
 * none.
 */
package app.location;

import app.requests.TaskBuilder;
import app.requests.TaskCallbacks;
import app.requests.VoidResultCallback;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class LocationUtils {

  public static float distanceMeters(double lat1, double lng1, double lat2, double lng2) {
    float[] results = new float[1];
    // distanceBetween writes the distance into slot 0; a one-element array is enough because the
    // bearings it would put in slots 1 and 2 are not needed.
    Location.distanceBetween(lat1, lng1, lat2, lng2, results);
    return results[0];
  }

  public static String formatDistance(double distanceMeters, boolean imperial) {
    DecimalFormat df = new DecimalFormat("#.#");
    // Metric output is in kilometres, imperial output in miles, with at most one decimal; e.g.
    // 2500 m gives 2.5 km or 1.6 mi.
    return df.format(imperial ? LocationUtils.metersToMiles(distanceMeters) : distanceMeters / 1000f) + (imperial ? " mi" : " km");
  }

  public static double metersToMiles(double meters) {
    return meters / 1609.344;
  }

  public static double metersToFeet(double meters) {
    return meters * 3.2808;
  }

  public static void reverseGeocodeCountry(Context context, Location location, TaskCallbacks.SuccessCallback<String, VoidResultCallback<String>> onSuccessCallback, TaskCallbacks.ErrorCallback onErrorCallback) {
    new TaskBuilder<String>()
      .onSuccess(onSuccessCallback)
      .onError(onErrorCallback)
      .execute(() -> geocodeCountryCode(context, location));
  }

  public static void reverseGeocodeAddress(Context context, Location location, TaskCallbacks.SuccessCallback<Address, VoidResultCallback<Address>> onSuccessCallback, TaskCallbacks.ErrorCallback onErrorCallback) {
    new TaskBuilder<Address>()
      .onSuccess(onSuccessCallback)
      .onError(onErrorCallback)
      .execute(() -> geocodeAddress(context, location));
  }

  /**
   * Blocking call
   */
  private static String geocodeCountryCode(Context context, Location location) throws IOException {
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    // getFromLocation may return null or an empty list, and both map to null here; its IOException
    // propagates out of this method.
    List<Address> address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
    if (address != null && address.size() != 0) {
      // The first match's country code is returned as is, and it may itself be null.
      return address.get(0).getCountryCode();
    }
    return null;
  }

  /**
   * Blocking call
   */
  private static Address geocodeAddress(Context context, Location location) throws IOException {
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    List<Address> address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
    // Only the first match is used, since at most one was requested.
    if (address != null && address.size() != 0) {
      return address.get(0);
    }
    return null;
  }
}

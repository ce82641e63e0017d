/*
 * Shares one Play Services fused location client across the process and passes its high-accuracy
 * updates to registered listeners. Updates are requested when the first listener is added and
 * removed when the last one leaves, with callbacks on the main looper. lastLocation caches the
 * newest fix so that a new listener gets it at once. requestLastLocation is a separate one-shot
 * path: it asks the client for its last known fix and reports it through a LocationCallback.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FusedLocationSource {

  private Location lastLocation;
  private static FusedLocationSource instance;

  private final FusedLocationProviderClient fusedClient;
  private final LocationRequest locationRequest;
  private final Set<LocationListener> listeners;
  private final com.google.android.gms.location.LocationCallback locationCallback;

  private FusedLocationSource(Context context) {
    listeners = new HashSet<>();
    locationRequest = LocationRequest.create();
    // high accuracy priority
    locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
    // Updates are requested every 3 s but accepted as often as every 1 s.
    locationRequest.setInterval(3*1000);
    locationRequest.setFastestInterval(1*1000);
    locationCallback = new com.google.android.gms.location.LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        lastLocation = locationResult.getLastLocation();
        notifyListeners(lastLocation);
      }
    };
    fusedClient = LocationServices.getFusedLocationProviderClient(context);
  }

  public static synchronized FusedLocationSource getInstance(Context context) {
    // The application context is used, so the client built here is not tied to the caller's
    // context.
    if (instance == null) instance = new FusedLocationSource(context.getApplicationContext());
    return instance;
  }

  private void deliverLastLocation(LocationCallback listener, Location location) {
    if (location == null) {
      listener.onError(new NullPointerException("FusedLocationProviderClient.getLastLocation() returned null"));
      return;
    }

    // The cache is replaced only by a newer fix, so a stale last-known location cannot overwrite a
    // fresher update.
    if (lastLocation == null || lastLocation.getTime() < location.getTime())
      lastLocation = location;

    listener.onLocation(location);
  }

  private void notifyListeners(Location location) {
    // Iterate over a copy so that listeners can unregister while being notified
    for (LocationListener listener : new ArrayList<>(listeners)) {
      listener.onLocationChanged(location);
    }
  }

  public void restartUpdates() {
    // Does nothing while no listener is registered, so it never starts updates by itself.
    if (listeners.size() > 0) {
      // Remove existing request to force a fresh request
      fusedClient.removeLocationUpdates(locationCallback);
      fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }
  }

  /**
   * Adds listener
   */
  public void addListener(LocationListener listener) {
    // Checked before adding, so updates are requested only on the change from zero to one
    // listener; re-adding a listener leaves the set unchanged but still replays lastLocation to
    // it.
    if (listeners.isEmpty()) {
      fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }
    listeners.add(listener);
    if (lastLocation != null) listener.onLocationChanged(lastLocation);
  }

  public void requestLastLocation(LocationCallback listener) {
    fusedClient.getLastLocation()
      .addOnSuccessListener(location -> deliverLastLocation(listener, location))
      .addOnFailureListener(listener::onError);
  }

  public void removeListener(LocationListener listener) {
    listeners.remove(listener);
    // Stops updates only once the last listener has been removed; removing an unknown listener
    // while others remain changes nothing.
    if (listeners.isEmpty()) {
      fusedClient.removeLocationUpdates(locationCallback);
    }
  }
}

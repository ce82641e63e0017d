package app.location;

import android.location.Location;

/**
 * Listeners are registered through FusedLocationSource.addListener and may unregister during
 * notification.
 */
public interface LocationListener {
  /**
   * Called on every location update, and on registration with the last known location if
   * there is one.
   */
  void onLocationChanged(Location location);
}

package app.location;

import android.location.Location;

/**
 * FusedLocationSource never passes null to onLocation; a null last location arrives at onError
 * instead.
 */
public interface LocationCallback {
  /**
   * Called with the last known location.
   */
  void onLocation(Location location);

  /**
   * Called when the last known location is null or could not be requested.
   */
  void onError(Exception exception);
}

package app.location;

import android.content.Context;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

public class LiveLocation extends MutableLiveData<Location> implements LocationListener {

  private final FusedLocationSource provider;

  public LiveLocation(Context context) {
    provider = FusedLocationSource.getInstance(context);
  }

  // Starts location delivery
  @Override
  protected void onActive() {
    provider.requestLastLocation(new LocationCallback() {
      @Override
      public void onLocation(Location location) {
        // A last-known location is passed on only if the value is null or holds an older timestamp.
        if (LiveLocation.this.getValue() == null
          || LiveLocation.this.getValue().getTime() < location.getTime()) {

          LiveLocation.this.setValue(location);
        }
      }

      @Override
      public void onError(Exception exception) {
      }
    });
    // addListener also delivers the cached location at once when one exists.
    provider.addListener(this);
  }

  // Stops location delivery
  @Override
  protected void onInactive() {
    provider.removeListener(this);
  }

  public void refresh() {
    // Has no effect while no listener is registered.
    provider.restartUpdates();
  }

  @Override
  public void onLocationChanged(Location location) {
    setValue(location);
  }
}

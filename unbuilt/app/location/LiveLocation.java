package app.location;

import android.content.Context;
import android.location.Location;

import androidx.lifecycle.G_2;

public class LiveLocation extends G_2<Location> implements LocationListener {

  private final FusedLocationSource provider;

  public LiveLocation(Context context) {
    provider = FusedLocationSource.getInstance(context);
  }

  // Starts location delivery
  @Override
  protected void j() {
    provider.requestLastLocation(new LocationCallback() {
      @Override
      public void onLocation(Location location) {
        // A last-known location is passed on only if e() is null or holds an older timestamp.
        if (LiveLocation.this.e() == null
          || LiveLocation.this.e().getTime() < location.getTime()) {

          LiveLocation.this.o(location);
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
  protected void k() {
    provider.removeListener(this);
  }

  public void refresh() {
    // Has no effect while no listener is registered.
    provider.restartUpdates();
  }

  @Override
  public void onLocationChanged(Location location) {
    o(location);
  }
}

/*
 * Feeds LocalServicesViewModel two locations against the stub server's regions: one inside Bern's
 * polygon, where the region LiveData must become Bern, and one outside it, where the value must go
 * back to null.
 */
package localservices;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import app.viewmodel.StubFixture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocalServicesViewModelTest extends StubFixture {

    @Test
    public void regionWhosePolygonHoldsTheLocation() throws Exception {
        LocalServicesViewModel model = new LocalServicesViewModel(RuntimeEnvironment.getApplication());
        model.fetchLocalServiceRegions(at(46.95, 7.45));
        await(() -> model.getRegion().getValue() != null);
        assertEquals("Bern", model.getRegion().getValue().getTitle());

        // The stub still lists Bern (within 50 km), but its polygon does not hold the point
        model.fetchLocalServiceRegions(at(46.95, 7.80));
        // A later fetch with no matching polygon must clear the earlier region rather than keep
        // it.
        await(() -> model.getRegion().getValue() == null);
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}

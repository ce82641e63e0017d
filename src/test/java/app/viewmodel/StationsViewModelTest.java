/*
 * Covers three outcomes of a location fix for the stations view model: a sorted list of hospitals
 * together with its nearest three, an unsupported-area status for a fix geocoded to Germany, and
 * an error status while the stub is stopped. Each test builds a fresh model, feeds a fix through
 * StubFixture and pumps the main looper until the status reaches the expected value.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import app.emergency.AppPrefs;
import app.state.AreaState;

import ch.caldevik.echo112.net.model.Hospital;

import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.EmergencyServiceStub;

public class StationsViewModelTest extends StubFixture {

    @Test
    public void nearestThreeStationsByDistance() throws Exception {
        StationsViewModel model = new StationsViewModel(RuntimeEnvironment.getApplication());
        feed(46.9480, 7.4474, "ch");
        await(() -> model.getStatus().getValue() == AreaState.RESULTS);

        ArrayList<Hospital> sorted = model.getSortedStations().getValue();
        assertEquals(6, sorted.size());
        // Each neighbouring pair must be in non-decreasing order of distance. Equal distances
        // pass, so ties keep either order.
        for (int i = 1; i < sorted.size(); i++) {
            assertEquals(true, sorted.get(i - 1).getDistanceFromCurrentLocation() <= sorted.get(i).getDistanceFromCurrentLocation());
        }
        ArrayList<Hospital> nearby = model.getNearbyStations().getValue();
        // Six stations are sorted, but only three are kept as nearby. The test checks the first
        // and third by name.
        assertEquals(3, nearby.size());
        assertEquals("Inselspital Bern", nearby.get(0).getHospitalName());
        assertEquals("Spital Thun", nearby.get(2).getHospitalName());
        // The third argument is a tolerance, so any distance from 1600 to 1800 passes.
        assertEquals(1700, nearby.get(0).getDistanceFromCurrentLocation(), 100);
    }

    @Test
    public void otherCountryIsUnsupported() throws Exception {
        StationsViewModel model = new StationsViewModel(RuntimeEnvironment.getApplication());
        feed(47.9990, 7.8421, "de");
        await(() -> model.getStatus().getValue() == AreaState.UNSUPPORTED_AREA);
        // The fix was geocoded with "de" in lowercase, yet the country stored in AppPrefs is "DE",
        // so the value is stored in uppercase.
        assertEquals("DE", AppPrefs.getCountry(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void serverDownGivesError() throws Exception {
        // The stub is static and shared by every test in the class, so stopping it here affects
        // them all until it is restarted.
        stub.stop();
        try {
            StationsViewModel model = new StationsViewModel(RuntimeEnvironment.getApplication());
            feed(46.9480, 7.4474, "ch");
            await(() -> model.getStatus().getValue() == AreaState.ERROR);
        } finally {
            // The stub is restarted in finally so that later tests and stopStub find it running,
            // even when the await times out.
            stub = EmergencyServiceStub.start(Paths.get("stubs/server/data"), Paths.get("target/stub.jks"));
        }
    }
}

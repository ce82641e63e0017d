package app.viewmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.location.FusedLocationSource;
import app.util.ClickGuard;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stub.EmergencyServiceStub;

/**
 * Runs the service stub for a test class; feeds the device's location fix and geocoder answer.
 * Conscrypt is off: with it first among the providers, the JDK's TLS (the stub's) cannot start.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = StubFixture.FedGeocoder.class)
public abstract class StubFixture {

    protected static EmergencyServiceStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = EmergencyServiceStub.start(Paths.get("stubs/server/data"), Paths.get("target/stub.jks"));
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void newLocationSource() throws Exception {
        Field instance = FusedLocationSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * AndroidX keeps one view-model factory with the first test's application; each test gets one
     * with its own, so activity-scoped view models read this test's settings.
     */
    @Before
    public void newViewModelFactory() throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /**
     * The clock starts anew in each test: ClickGuard forgets whatever tap an earlier test left.
     */
    @Before
    public void forgetLastTap() throws Exception {
        Field clicked = ClickGuard.class.getDeclaredField("clicked");
        clicked.setAccessible(true);
        clicked.set(null, false);
    }

    /**
     * A fix through FusedLocationSource's own callback, as Play services delivers one; the
     * geocoder then places it in the country given.
     */
    protected static void feed(double lat, double lon, String country) throws Exception {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        FedGeocoder.address = new Address(Locale.ROOT);
        FedGeocoder.address.setCountryCode(country);
        Field callback = FusedLocationSource.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(FusedLocationSource.getInstance(RuntimeEnvironment.getApplication())))
            .onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    /**
     * Runs the main looper until the condition holds, failing after 10 s.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Implements(Geocoder.class)
    public static class FedGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }
}

/*
 * Drives the defibrillator tabs screen with the data StubFixture provides. It covers the list
 * sorted by distance in the chosen unit, a row opening its detail and the route into a maps app,
 * and the map tab's pins, where a tap opens the detail in a bottom sheet that Back collapses. Each
 * test starts from openTabs, which sets the unit, shows the tabs, feeds a location and waits for
 * three rows. The map tests hand the map tab a test map directly and read its markers, icons and
 * camera.
 */
package app.garvedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.emergency.AppPrefs;
import app.viewmodel.StubFixture;

import base.BaseActivity;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.defibrillators.data.Garvedex;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import maps.GoogleMapStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class GarvedexScreensTest extends StubFixture {

    private BaseActivity activity;
    private RecyclerView list;

    /**
     * The tabs screen, with the device 1 km north-east of Bern station.
     */
    @Before
    public void openTabs() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Feet as the unit makes distances show in miles, which is checked by the " mi" suffix
        // below.
        AppPrefs.setFeetUnit(activity, true);
        activity.setContentView(R.layout.a_activity_main);
        activity.getSupportFragmentManager().beginTransaction()
            .replace(R.id.a_content, GarvedexTabsFragment.newInstance()).commitNow();
        feed(46.9530, 7.4500, "ch");
        // The lambda also assigns the list field, so the field is set once the recycler view
        // exists; waiting for three children means the three rows the tests read are laid out.
        await(() -> (list = activity.findViewById(R.id.recycler_view)) != null && list.getChildCount() == 3);
    }

    @Test
    public void listIsNearestFirstInTheChosenUnit() {
        // Rows are ordered by distance from the fed location, nearest first.
        assertEquals("Bundeshaus", text(0, R.id.tvDefibrillatorName));
        assertEquals("Bahnhof Bern", text(1, R.id.tvDefibrillatorName));
        assertEquals("Wankdorf stadium", text(2, R.id.tvDefibrillatorName));
        assertTrue(text(0, R.id.tvDefibrillatorDistance).endsWith(" mi"));
    }

    @Test
    public void routeOpensTheMapsAppAtTheDefibrillator() throws Exception {
        // This is the intent the route button must send: a geo URI at the defibrillator's
        // coordinates, aimed at the maps app package.
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:46.9466,7.4441?q=Bern"))
            .setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        // Registers an activity for exactly that intent so the intent resolves in the test's
        // package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(route, maps);

        // Tapping the nearest row opens its detail; the detail is attached asynchronously, hence
        // the wait.
        list.getChildAt(0).performClick();
        await(() -> activity.findViewById(R.id.garvedex_open_route) != null);
        assertEquals("Entrance hall", ((TextView) activity.findViewById(R.id.garvedex_location_description)).getText().toString());
        activity.findViewById(R.id.garvedex_open_route).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(route.getData(), started.getData());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }

    @Test
    public void pinTapShowsItsDetailInTheSheetAndBackCollapsesIt() throws Exception {
        GoogleMapStandIn map = new GoogleMapStandIn();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.a_content);
        GarvedexMapFragment mapTab = (GarvedexMapFragment) tabs.getChildFragmentManager().getFragments().get(0);
        // The map tab is the tabs screen's first child fragment. Calling onMapReady by hand gives
        // it the test map, on which it places the pins, three here.
        mapTab.onMapReady(map.map());
        await(() -> map.markers().size() == 3);

        // Pins are matched by exact position, so this must equal the defibrillator's stored
        // coordinates.
        Marker wankdorf = pin(map, new LatLng(46.9580, 7.4630));
        assertTrue(map.clickMarker(wankdorf));
        await(() -> activity.findViewById(R.id.garvedex_name) != null);
        assertEquals("Wankdorf stadium", ((TextView) activity.findViewById(R.id.garvedex_name)).getText().toString());
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.frame));
        // Selecting a pin opens the sheet half expanded.
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, sheet.getState());

        activity.onBackPressed();
        // Lets the posted work behind Back, and the sheet's state change, run for up to a second
        // of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        // Back only collapsed the sheet; the tabs screen is still in the container.
        assertEquals(tabs, activity.getSupportFragmentManager().findFragmentById(R.id.a_content));
    }

    /**
     * A second tap shrinks the first pin; the selected defibrillator coming back changed keeps
     * three pins, its pin on top and the camera on it.
     */
    @Test
    public void secondPinShrinksTheFirstAndARefreshKeepsThePinsAndTheCamera() throws Exception {
        GoogleMapStandIn map = new GoogleMapStandIn();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.a_content);
        ((GarvedexMapFragment) tabs.getChildFragmentManager().getFragments().get(0)).onMapReady(map.map());
        await(() -> map.markers().size() == 3);
        LatLng bundeshaus = new LatLng(46.9466, 7.4441);
        Marker wankdorf = pin(map, new LatLng(46.9580, 7.4630));
        // Records the icon width before any selection, to check that the first pin returns to this
        // size once another pin is picked.
        int width = ((Bitmap) map.icon(wankdorf)).getWidth();
        map.clickMarker(wankdorf);
        map.clickMarker(pin(map, bundeshaus));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(width, ((Bitmap) map.icon(wankdorf)).getWidth());
        // The pin that is no longer selected sits at z index 1.
        assertEquals(1f, wankdorf.getZIndex(), 0f);

        // The view model is scoped to the activity, so this is the same instance the screens
        // observe.
        LocalResourceViewModel model = new ViewModelProvider(activity).get(LocalResourceViewModel.class);
        List<Garvedex> refreshed = new ArrayList<>();
        for (Garvedex it : model.getDefibrillators().getValue()) {
            // Copies the list, except that the defibrillator with id 2 comes back with its seventh
            // field changed.
            refreshed.add(it.getId() != 2 ? it : new Garvedex(2, it.getLatitude(), it.getLongitude(), it.getName(),
                it.getPlace(), it.getLocationDescription(), "24 h", it.getAccessHints()));
        }
        ((MutableLiveData<List<Garvedex>>) model.getDefibrillators()).setValue(refreshed);
        // After the new value the map still has three pins, and the camera is at zoom 14 on the
        // selected pin.
        await(() -> map.camera().zoom == 14 && map.markers().size() == 3);
        assertEquals(bundeshaus, map.camera().target);
        // The selected pin keeps z index 2, above the unselected ones.
        assertEquals(2f, pin(map, bundeshaus).getZIndex(), 0f);
    }

    private static Marker pin(GoogleMapStandIn map, LatLng at) {
        // Throws NoSuchElementException when no pin sits exactly at that position.
        return map.markers().stream().filter(m -> m.getPosition().equals(at)).findFirst().get();
    }

    private String text(int row, int id) {
        // Reads by the recycler's child index; a row that is not laid out makes getChildAt return
        // null.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}

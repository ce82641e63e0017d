/*
 * Tests the station screens inside MainTabsFragment, with a location in Bern fed through the
 * inherited fixture. The list test selects the list tab and reads the six station names in the
 * order shown. It then opens the first station's detail and checks that its buttons start a maps
 * directions intent and a dial intent. The map test gives the map sheet the map from
 * GoogleMapStandIn, taps one station's marker and then the map, and checks the selection and the
 * marker icon size after each tap. The page helper waits for a child fragment of the requested
 * type before returning it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.StationsViewModel;
import app.viewmodel.StubFixture;

import base.BaseActivity;

import ch.caldevik.echo112.R;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;

import maps.GoogleMapStandIn;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A tall screen, so the list shows all six stations.
 */
@Config(qualifiers = "w400dp-h1200dp")
public class StationScreensTest extends StubFixture {

    private BaseActivity activity;
    private MainTabsFragment tabs;

    /**
     * The tabs open with a fix in Bern; the stations come from the stub.
     */
    @Before
    public void openTabs() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContentView(R.layout.a_activity_main);
        // Kept so page can search the fragment's child fragments.
        tabs = (MainTabsFragment) MainTabsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.a_content, tabs).commitNow();
        feed(46.9480, 7.4474, "ch");
    }

    private <T extends Fragment> T page(Class<T> type) throws InterruptedException {
        // Returns the first child fragment of that type once await reports that one exists.
        await(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(tabs.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void listOpensDetailWithDirectionsAndCall() throws Exception {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "maps.Directions");
        // Registers a maps activity that handles https VIEW intents, so the directions intent
        // resolves to that package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, filter);

        // Index 1 is the list tab.
        tabs.<TabLayout>findView(R.id.tabLayout).getTabAt(1).select();
        RecyclerView list = page(StationListFragment.class).findView(R.id.recyclerView);
        // All six rows must be laid out, which the tall screen allows.
        await(() -> list.getChildCount() == 6);
        String[] names = new String[6];
        for (int i = 0; i < 6; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tvItemHospitalTitle)).getText().toString();
        }
        assertEquals("[Inselspital Bern, Tiefenau Bern, Spital Thun, Universitätsspital Basel, Universitätsspital Zürich, Ospedale Regionale di Lugano]",
            Arrays.toString(names));

        // The first row, Inselspital Bern, opens a host fragment in place of the tabs, and the
        // detail is a child of that host.
        list.getChildAt(0).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.a_content) instanceof StationDetailHostFragment);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.a_content);
        await(() -> host.getChildFragmentManager().findFragmentById(R.id.detailsContainer) != null);
        Fragment detail = host.getChildFragmentManager().findFragmentById(R.id.detailsContainer);
        assertEquals("Inselspital Bern", text(detail, R.id.stationName));
        assertEquals("Freiburgstrasse 16, 3010 Bern", text(detail, R.id.stationAddress));
        // Accepts either decimal separator, so the check holds whichever one the formatting uses,
        // for example 1.2 km or 1,2 km.
        assertTrue(text(detail, R.id.stationDistance), text(detail, R.id.stationDistance).matches("1[.,]\\d+ km"));
        assertEquals("Low utilisation", text(detail, R.id.statusText));
        assertEquals(2, ((ViewGroup) detail.requireView().findViewById(R.id.servicesContainer)).getChildCount());
        assertEquals("24 h", text(detail, R.id.infoText));
        assertEquals("Reception", text(detail, R.id.notesText));

        detail.requireView().findViewById(R.id.directionsButton).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        assertEquals("Freiburgstrasse 16, 3010 Bern", directions.getData().getQueryParameter("destination"));

        detail.requireView().findViewById(R.id.phoneButton).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent uses the station's number in international form.
        assertEquals("tel:+41316322111", call.getDataString());
    }

    @Test
    public void markerPerStationAndTapOpensItsDetail() throws Exception {
        StationsViewModel model = new ViewModelProvider(activity).get(StationsViewModel.class);
        // Waits for the sorted stations, so the map sheet has data to draw markers from.
        await(() -> model.getSortedStations().getValue() != null);
        MapSheetFragment mapSheet = page(MapSheetFragment.class);
        GoogleMapStandIn standIn = new GoogleMapStandIn();
        mapSheet.onMapReady(standIn.map());
        await(() -> standIn.markers().size() == 6);

        Marker thun = null;
        for (Marker marker : standIn.markers()) {
            // An exact match on latitude picks out Spital Thun's marker.
            if (marker.getPosition().latitude == 46.7560) thun = marker;
        }
        assertTrue(standIn.clickMarker(thun));
        assertEquals("Spital Thun", model.getSelectedStation().getValue().getHospitalName());
        // A selected marker's icon is 62 pixels wide.
        assertEquals(62, ((Bitmap) standIn.icon(thun)).getWidth());
        await(() -> mapSheet.getChildFragmentManager().findFragmentById(R.id.detailsContainer) != null);
        Fragment detail = mapSheet.getChildFragmentManager().findFragmentById(R.id.detailsContainer);
        assertEquals("Spital Thun", text(detail, R.id.stationName));

        // Tapping the map at that spot clears the selection, and the icon goes back to 48 pixels.
        standIn.clickMap(thun.getPosition());
        assertNull(model.getSelectedStation().getValue());
        assertEquals(48, ((Bitmap) standIn.icon(thun)).getWidth());
    }
}

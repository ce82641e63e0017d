/*
 * Keeps a list of cluster items and the last location, and redraws the whole map from them through
 * show() whenever the map, the items or the location change. Until the map arrives nothing is
 * drawn, but the state is kept and applied in onMapReady.
 */
package app.map;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A small map of points near the user, centred on the user's location.
 */
public class MapHelper implements OnMapReadyCallback {

    private static final float ZOOM = 14f;

    private GoogleMap map;
    private List<? extends ClusterItem> markers = new ArrayList<>();
    private Location location;

    public static MapHelper create(SupportMapFragment mapFragment) {
        MapHelper helper = new MapHelper();
        if (mapFragment != null) {
            mapFragment.getMapAsync(helper);
        }
        return helper;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        show();
    }

    public void setMarkers(List<? extends ClusterItem> markers) {
        this.markers = markers;
        show();
    }

    public void updateLocation(Location location) {
        this.location = location;
        show();
    }

    private void show() {
        if (map == null) {
            return;
        }
        // Clearing first removes every marker of the previous list, so each call redraws the full
        // set instead of adding duplicates.
        map.clear();
        for (ClusterItem item : markers) {
            map.addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet()));
        }
        // With no location yet the camera stays where it is, and the markers still show.
        if (location != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
        }
    }
}

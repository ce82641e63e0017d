/*
 * Keeps the last reported location and the map that arrives asynchronously, and redraws through
 * show() whenever either changes, so the two may come in any order. The visibility switch happens
 * as soon as a location is known, even before the map is ready. The single marker is created on
 * the first draw and moved afterwards, and the camera jumps to it at zoom 15 without animation. A
 * null location leaves the views and the marker as they are.
 */
package app.map;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map that follows the user's location with a marker. The map's layout shows, and the overlay
 * above it hides, once a location is known.
 */
public class MapController implements OnMapReadyCallback {

    private static final float ZOOM = 15f;

    private final View mapLayout;
    private final View overlay;
    private GoogleMap map;
    private Marker marker;
    private Location location;

    private MapController(View mapLayout, View overlay) {
        this.mapLayout = mapLayout;
        this.overlay = overlay;
    }

    public static MapController create(SupportMapFragment mapFragment, View mapLayout, View overlay) {
        MapController controller = new MapController(mapLayout, overlay);
        // Without a fragment onMapReady never runs, so map stays null and only the visibility
        // switch takes place.
        if (mapFragment != null) {
            mapFragment.getMapAsync(controller);
        }
        return controller;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        show();
    }

    public void updateLocation(Location location) {
        this.location = location;
        show();
    }

    private void show() {
        if (location == null) {
            return;
        }
        mapLayout.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.GONE);
        if (map == null) {
            return;
        }
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(position));
        } else {
            marker.setPosition(position);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
    }
}

/*
 * Shows stations as markers on a map, with a bottom sheet for the selected station's details. The
 * selection lives in the activity-scoped StationsViewModel. A marker click selects a station, and
 * presentStation then enlarges its marker, shifts the camera and loads a StationDetailFragment
 * into the sheet. The sheet half-expands after its next layout. Map clicks, user camera gestures
 * and the tab host's back or up paths collapse the sheet and clear the selection. Collapsing the
 * sheet on its own only shrinks the marker back. The static helpers let the inner renderer and the
 * anonymous listeners reach this fragment's fields.
 */
package app.ui;

import base.BaseFragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.StationsViewModel;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.Hospital;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import util.MapUtils;

public class MapSheetFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Multiplier for the selected marker's bitmap. For example, a 40×40 icon becomes 52×52 after
     * the int casts.
     */
    private static float SELECTED_SCALE = 1.3F;
    private StationsViewModel viewModel;
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout bottomSheet;
    private StationMarkerRenderer markerRenderer;
    private GoogleMap map;
    /**
     * The last value given to setUserVisibleHint. It decides whether a back press that collapsed
     * the sheet counts as handled.
     */
    private boolean visible;
    private ClusterManager<Hospital> clusterManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_sheet;
    }

    /**
     * The map is requested asynchronously, so map, clusterManager and markerRenderer stay null
     * until onMapReady runs. The sheet starts collapsed. The view model is the activity's shared
     * instance, so the station list page sees the same data.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);

        bottomSheet = findView(R.id.bottomSheet);
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) { }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Skips callbacks that arrive after the fragment has lost its context, since
                // resetting the marker loads a bitmap through getContext().
                if (getContext() == null) {
                    return;
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    onSheetHidden(MapSheetFragment.this);
                }
            }
        });

        viewModel = new ViewModelProvider(requireActivity()).get(StationsViewModel.class);
    }

    @Override
    protected boolean onBackPressed() {
        if (super.onBackPressed()) {
            return true;
        }
        // An expanded or half-expanded sheet is collapsed. The press counts as handled only if the
        // last value passed to setUserVisibleHint was true.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || sheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return visible;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        this.visible = visible;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Drops anything left on the map. The camera then jumps, without animation, to the view
        // model's current location.
        googleMap.clear();

        this.map = googleMap;

        MapUtils.moveToLocation(
                map,
                viewModel.getLocation().getValue(),
                getContext(),
                false);

        // The cluster manager must exist before the renderer is built, because
        // StationMarkerRenderer's constructor reads it through getClusterManager.
        this.clusterManager = new ClusterManager<>(getContext(), this.map);
        this.map.setOnCameraIdleListener(clusterManager);
        this.map.setOnMarkerClickListener(clusterManager);

        // Takes the sorted station list as it stands at this moment. Later changes to that
        // LiveData are not observed here.
        clusterManager.addItems(viewModel.getSortedStations().getValue());

        this.markerRenderer = new StationMarkerRenderer();
        clusterManager.setRenderer(markerRenderer);

        // Returning true consumes the click, so the map's default marker handling does not also
        // run.
        clusterManager.setOnClusterItemClickListener(station -> {
            onStationMarkerClicked(station);
            return true;
        });

        this.map.setOnMapClickListener(this::onMapClicked);

        this.map.setOnCameraMoveStartedListener(this::onCameraMoveStarted);

        this.map.getUiSettings().setCompassEnabled(false);
    }

    private boolean onStationMarkerClicked(Hospital station) {
        // The reset runs before select, so the marker of the previous selection, which the view
        // model still holds, gets its normal icon back.
        resetSelectedMarker();

        viewModel.select(station);
        presentStation(true);

        return true;
    }

    private void onMapClicked(LatLng latLng) {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        clearSelection();
    }

    private void onCameraMoveStarted(int reason) {
        // 1: camera movement started by a user gesture
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            clearSelection();
        }
    }

    /**
     * Public so the tabs host can call it on back and up. Order matters: resetSelectedMarker reads
     * the selection that viewModel.clearSelection then removes.
     */
    public void clearSelection() {
        resetSelectedMarker();
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        viewModel.clearSelection();
    }

    /**
     * Swaps the selected station's marker icon for a scaled copy and raises it to z-index 2. It
     * does nothing when there is no selection, or when the renderer has no marker for that station
     * yet.
     */
    private void enlargeSelectedMarker() {
        Hospital station = viewModel.getSelectedStation().getValue();
        if (station == null) {
            return;
        }
        Marker marker = markerRenderer.getMarker(station);
        if (marker == null) {
            return;
        }

        Bitmap original = MapUtils.getMarkerBitmap(getContext(), station.getStatusIconRes());
        int newWidth = (int)(original.getWidth() * SELECTED_SCALE);
        int newHeight = (int)(original.getHeight() * SELECTED_SCALE);
        Bitmap scaled = Bitmap.createScaledBitmap(original, newWidth, newHeight, true);

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaled));
        marker.setZIndex(2F);
    }

    /**
     * Restores the unscaled icon and z-index 1 on the selected station's marker. It has the same
     * early exits as enlargeSelectedMarker.
     */
    private void resetSelectedMarker() {
        Hospital station = viewModel.getSelectedStation().getValue();
        if (station == null) {
            return;
        }
        Marker marker = markerRenderer.getMarker(station);
        if (marker == null) {
            return;
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmap(getContext(), station.getStatusIconRes())));
        marker.setZIndex(1F);
    }

    /**
     * The station's screen point and the map height are read now. The camera shift waits for the
     * sheet's next layout, when its new height is known, and the listener removes itself after
     * that one run.
     */
    private void moveCameraToStation(boolean animate) {
        Hospital station = viewModel.getSelectedStation().getValue();
        if (station == null) {
            return;
        }
        LatLng target = new LatLng(station.getLat(), station.getLon());
        Point point = map.getProjection().toScreenLocation(target);
        int mapHeight = findView(R.id.mapFragment).getMeasuredHeight();
        bottomSheet.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int visibleSheetHeight = getBottomSheet(MapSheetFragment.this).getMeasuredHeight();
                // Worked example: with mapHeight 1000 and a sheet measuring 600, done is 300,
                // wantToMove is 500 and currentlyMoved is 350. The offset is then 150. The camera
                // centers 150 px below the station, which leaves the station 150 px above the
                // map's center.
                int done = visibleSheetHeight / 2;
                int wantToMove = mapHeight / 2;
                int currentlyMoved = (mapHeight - done) / 2;
                int offset = wantToMove - currentlyMoved;
                point.set(point.x, point.y + offset);
                CameraUpdate update = CameraUpdateFactory.newLatLng(getMap(MapSheetFragment.this).getProjection().fromScreenLocation(point));
                if (animate) {
                    getMap(MapSheetFragment.this).animateCamera(update);
                } else {
                    getMap(MapSheetFragment.this).moveCamera(update);
                }
                getBottomSheet(MapSheetFragment.this).removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Replaces whatever detail fragment the sheet already holds, so only one station's details are
     * shown at a time.
     */
    private void showStationDetail(Hospital station) {
        BaseFragment fragment = StationDetailFragment.newInstance(station);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.detailsContainer, fragment)
                .commit();
    }

    /**
     * The marker, the camera listener and the detail fragment come first. A second one-shot layout
     * listener then half-expands the sheet once the new content has been laid out.
     */
    private void presentStation(boolean animate) {
        Hospital station = viewModel.getSelectedStation().getValue();
        if (station == null) {
            return;
        }

        enlargeSelectedMarker();
        moveCameraToStation(animate);
        showStationDetail(station);
        bottomSheet.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getSheetBehavior(MapSheetFragment.this).setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                getBottomSheet(MapSheetFragment.this).removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Draws every station as its own marker, since shouldRenderAsCluster always returns false.
     * Each icon is chosen from the station's status.
     */
    private class StationMarkerRenderer extends DefaultClusterRenderer<Hospital> {

        public StationMarkerRenderer() {
            super(
                    MapSheetFragment.this.getContext().getApplicationContext(),
                    getMap(MapSheetFragment.this),
                    getClusterManager(MapSheetFragment.this)
            );
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Hospital> cluster) {
            return false;
        }

        @Override
        protected void onBeforeClusterItemRendered(Hospital station, MarkerOptions markerOptions) {
            Bitmap icon = MapUtils.getMarkerBitmap(MapSheetFragment.this.getContext(), station.getStatusIconRes());
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(icon);
            Hospital selectedHospital = getViewModel(MapSheetFragment.this ).getSelectedStation().getValue();
            // The selected station is drawn above the others.
            markerOptions.zIndex(1);
            // Stations are matched by id rather than by reference. A re-rendered selected station
            // therefore still gets the enlarged icon and z-index 2, and is presented again without
            // animation.
            if (selectedHospital != null && selectedHospital.getId() == station.getId()) {
                Log.d("station selected ", station.getHospitalName());
                getMap(MapSheetFragment.this).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0.0, 0.0), 14F));
                showSelectedStation(MapSheetFragment.this, false);
                Bitmap scaled = Bitmap.createScaledBitmap(icon, (int)(icon.getWidth() * getSelectedScale()), (int) (icon.getHeight() * getSelectedScale()), true);
                descriptor = BitmapDescriptorFactory.fromBitmap(scaled);
                markerOptions.zIndex(2);
            }
            markerOptions.icon(descriptor);
        }
    }

    /**
     * Static accessors that the inner classes use to reach this fragment's fields through an
     * explicit instance.
     */
    static BottomSheetBehavior getSheetBehavior(MapSheetFragment fragment) {
        return fragment.sheetBehavior;
    }

    static LinearLayout getBottomSheet(MapSheetFragment fragment) {
        return fragment.bottomSheet;
    }

    static StationsViewModel getViewModel(MapSheetFragment fragment) {
        return fragment.viewModel;
    }

    static GoogleMap getMap(MapSheetFragment fragment) {
        return fragment.map;
    }

    static ClusterManager getClusterManager(MapSheetFragment fragment) {
        return fragment.clusterManager;
    }

    static float getSelectedScale() {
        return SELECTED_SCALE;
    }

    static void showSelectedStation(MapSheetFragment fragment, boolean animate) {
        fragment.presentStation(animate);
    }

    /**
     * Runs when the sheet collapses. It restores the marker icon but leaves the selection in the
     * view model.
     */
    static void onSheetHidden(MapSheetFragment fragment) {
        fragment.resetSelectedMarker();
    }
}

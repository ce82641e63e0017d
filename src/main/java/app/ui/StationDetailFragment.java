/*
 * Shows one station's details from the fragment arguments: address, distance, partner status,
 * services, opening times and phone. initViews checks whether the parent is the map sheet. When
 * embedded, it hides its own small map and uses the embedded directions button. Otherwise it loads
 * a still map with a single marker. bindStation then fills the views. Unless the emergency button
 * is hidden, it also builds a full-screen popup that explains the emergency department's state.
 * The popup is dismissed on back and when the view is destroyed.
 */
package app.ui;

import base.BaseFragment;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.emergency.AppPrefs;
import app.location.LocationUtils;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.Hospital;
import ch.caldevik.echo112.webView.WebViewHostActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import config.UrlProvider;

import java.util.ArrayList;

import util.BundleBuilder;
import util.MapUtils;

public class StationDetailFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Set from the arguments in initViews. bindStation returns early when it is null.
     */
    private Hospital station;
    private TextView nameText;
    private TextView addressText;
    private TextView distanceText;
    private LinearLayout directionsButton;
    private LinearLayout emergencyButton;

    private TextView partnerText;
    private ImageView partnerIcon;
    private Button webButton;
    private TextView partnerHint;

    private LinearLayout servicesContainer;

    private TextView infoText;
    private LinearLayout phoneButton;
    private TextView phoneText;
    private TextView notesText;
    /**
     * Created only when the emergency button is shown, and null otherwise. onBackPressed and
     * onDestroyView both check for null before using it.
     */
    private PopupWindow popupWindow;
    private GoogleMap googleMap;
    /**
     * True when hosted by MapSheetFragment. It decides which directions button is used and whether
     * onMapReady sets up the small map.
     */
    private boolean embeddedInMap;

    /**
     * Uses the same argument key as StationDetailHostFragment, so the host can pass its station
     * straight through.
     */
    public static BaseFragment newInstance(Hospital station) {
        StationDetailFragment fragment = new StationDetailFragment();
        Bundle args = new BundleBuilder()
                .put(StationDetailHostFragment.ARG_STATION, station)
                .build();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only an open popup consumes the back press. In every other case the press is left to the
     * caller.
     */
    @Override
    protected boolean onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_detail;
    }

    @Override
    public void onDestroyView() {
        // The popup holds this window, so it goes with the view.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        station = (Hospital) getArgument(StationDetailHostFragment.ARG_STATION);

        nameText = findView(R.id.stationName);
        addressText = findView(R.id.stationAddress);
        distanceText = findView(R.id.stationDistance);
        emergencyButton = findView(R.id.emergencyButton);

        partnerText = findView(R.id.statusText);
        partnerIcon = findView(R.id.statusIcon);
        webButton = findView(R.id.btnOpenWebView);
        webButton.setOnClickListener(this::openWebView);
        partnerHint = findView(R.id.patnerhint);

        servicesContainer = findView(R.id.servicesContainer);
        infoText = findView(R.id.infoText);
        phoneButton = findView(R.id.phoneButton);
        phoneText = findView(R.id.phoneText);
        notesText = findView(R.id.notesText);

        // When embedded, the small map is hidden and never requested, and the embedded directions
        // button replaces the regular one.
        embeddedInMap = getParentFragment() instanceof MapSheetFragment;
        if (embeddedInMap) {
            directionsButton = findView(R.id.directionsButtonMapEmbedded);
            directionsButton.setVisibility(View.VISIBLE);
            findView(R.id.directionsButton).setVisibility(View.GONE);
            findView(R.id.map).setVisibility(View.GONE);
        } else {
            ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            directionsButton = findView(R.id.directionsButton);
            directionsButton.setVisibility(View.VISIBLE);
            findView(R.id.map).setVisibility(View.VISIBLE);
            findView(R.id.directionsButtonMapEmbedded).setVisibility(View.GONE);
        }

        bindStation();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.clear();

        if (embeddedInMap) {
            return;
        }

        // Centers on the station at zoom 14 and adds one marker with the station's status icon.
        // All gestures are turned off, so the map serves as a fixed preview.
        this.googleMap = googleMap;
        LatLng position = new LatLng(station.getLat(), station.getLon());
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14.0F));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        this.googleMap.clear();
        markerOptions.title(station.getHospitalName());
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmap(getContext(), station.getStatusIconRes())));
        this.googleMap.addMarker(markerOptions);

        this.googleMap.getUiSettings().setAllGesturesEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
    }

    private void bindStation() {
        if (station == null) {
            return;
        }

        nameText.setText(station.getHospitalName());
        addressText.setText(station.getAddress());
        boolean isImperialUnits = AppPrefs.useImperialUnits(getContext());
        distanceText.setText(LocationUtils.formatDistance(station.getDistanceFromCurrentLocation(), isImperialUnits));
        // The address is URL-encoded so that spaces and commas survive as the destination
        // parameter. The intent is limited to the Google Maps app package.
        Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(station.getAddress()));
        Intent mapIntent  = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // If no activity in that package handles the intent, the directions button is hidden
        // rather than left wired to nothing.
        ComponentName componentName = mapIntent.resolveActivity(getContext().getPackageManager());
        if (componentName != null) {
            directionsButton.setOnClickListener((view) -> launchIntent(mapIntent, view));
        } else {
            directionsButton.setVisibility(View.GONE);
        }
        // Hidden for disabled stations, and for stations with an emergency department whose status
        // is NO_PARTNER. In every other case the popup is built and the button is shown.
        if (station.isDisabled() || (station.hasEmergencyDepartment() && station.getEmergencyDepartmentStatus() == Hospital.EmergencyStatus.NO_PARTNER)) {
            emergencyButton.setVisibility(View.GONE);
        } else {
            setupEmergencyPopup(emergencyButton, station);

        }

        // Partnerstatus
        partnerText.setText(Hospital.getStatusTextRes(station.getEmergencyDepartmentStatus()));
        // Text, color and indicator all come from the same status value. The indicator icon is
        // shown only for statuses that Hospital reports as known.
        int color = ContextCompat.getColor(getContext(), Hospital.getStatusColorRes(station.getEmergencyDepartmentStatus()));
        partnerText.setTextColor(color);
        if (Hospital.isStatusKnown(station.getEmergencyDepartmentStatus())) {
            partnerIcon.setImageResource(Hospital.getStatusIndicatorRes(station.getEmergencyDepartmentStatus()));
            partnerIcon.setVisibility(View.VISIBLE);
        } else {
            partnerIcon.setVisibility(View.GONE);
        }

        // A NO_PARTNER status shows the hint and the web button and disables the emergency button.
        // Disabling only matters when the button stayed visible above, which means a non-partner
        // station without an emergency department.
        if (station.getEmergencyDepartmentStatus() == Hospital.EmergencyStatus.NO_PARTNER) {
            partnerHint.setVisibility(View.VISIBLE);
            webButton.setVisibility(View.VISIBLE);
            emergencyButton.setEnabled(false);
        } else {
            partnerHint.setVisibility(View.GONE);
            webButton.setVisibility(View.GONE);
            emergencyButton.setEnabled(true);
        }

        ArrayList<String> services = station.getType();
        // The container is emptied before one row is inflated per department type, so rows are
        // never duplicated. An empty type list leaves the container empty.
        servicesContainer.removeAllViews();
        for (String service : services) {
            // Inflating against the container with attachToRoot set to false applies its layout
            // params. addView attaches the row afterwards.
            View view = getLayoutInflater().inflate(
                    R.layout.view_service_item,
                    servicesContainer,
                    false
            );

            ImageView serviceIcon = view.findViewById(R.id.serviceIcon);
            // Each department type is used as a key for the icon and title lookups.
            serviceIcon.setImageResource(Hospital.getDepartmentIcon(service, false));

            TextView serviceTitle = view.findViewById(R.id.serviceTitle);
            serviceTitle.setText(Hospital.getDepartmentLabel(service));

            servicesContainer.addView(view);
        }

        infoText.setText(station.getOpeningTimes());
        phoneButton.setOnClickListener(this::callStation);
        phoneText.setText(station.getPhone());
        // The notes line is hidden when the phone info is null or empty.
        notesText.setVisibility(!TextUtils.isEmpty(station.getPhoneInfo()) ? View.VISIBLE : View.GONE);
        notesText.setText(station.getPhoneInfo());
    }

    /**
     * The popup fills the window and is built once, here. Its close button dismisses it, and the
     * emergency button shows it.
     */
    private void setupEmergencyPopup(View emergencyButton, Hospital station) {
        emergencyButton.setVisibility(View.VISIBLE);
        final View popupView = createPopupView(station);
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupView.findViewById(R.id.btnClose).setOnClickListener(this::dismissPopup);
        emergencyButton.setOnClickListener(this::showPopup);
    }

    private View createPopupView(Hospital station) {
        // Inflated without a parent because the PopupWindow provides its own container and
        // MATCH_PARENT size.
        View popupView = getLayoutInflater().inflate(R.layout.view_emergency_detail, null);

        TextView titleText = popupView.findViewById(R.id.txtPopupTitle);
        TextView bodyText = popupView.findViewById(R.id.txtPopupBody);
        LinearLayout statusContainer = popupView.findViewById(R.id.statusContainer);

        // Three cases, checked in order. Capacity status shows the emergency-mode text plus a
        // legend row for each of LOW, MEDIUM, HIGH and CLOSED. No data, and every other case, show
        // only their own text with an empty legend. Each text has its ${NOTFALLSTATION}
        // placeholder replaced by the station name.
        if (station.hasCapacityStatus()) {
            String text = getString(R.string.emergency_detail_text);
            text = text.replace("${NOTFALLSTATION}", station.getHospitalName());
            titleText.setText(R.string.emergency_mode);
            bodyText.setText(text);

            statusContainer.removeAllViews();

            Hospital.EmergencyStatus[] statuses = { Hospital.EmergencyStatus.LOW, Hospital.EmergencyStatus.MEDIUM, Hospital.EmergencyStatus.HIGH, Hospital.EmergencyStatus.CLOSED };

            for (Hospital.EmergencyStatus status : statuses) {
                View item = getLayoutInflater().inflate(
                        R.layout.view_traffic_status,
                        statusContainer,
                        false
                );

                ImageView icon = item.findViewById(R.id.trafficIcon);
                icon.setImageResource(Hospital.getStatusIndicatorRes(status));

                TextView label = item.findViewById(R.id.trafficText);
                label.setText(Hospital.getStatusTextRes(status));

                statusContainer.addView(item);
            }
        } else if (station.isNoData()) {
            String text = getString(R.string.traffic_status_no_data_detail_text);
            text = text.replace("${NOTFALLSTATION}", station.getHospitalName());
            titleText.setText(R.string.traffic_status_no_data);
            bodyText.setText(text);

            statusContainer.removeAllViews();
        } else {
            String text = getString(R.string.traffic_status_no_emergency_room_open);
            text = text.replace("${NOTFALLSTATION}", station.getHospitalName());
            titleText.setText(R.string.traffic_status_no_traffic_data);
            bodyText.setText(text);

            statusContainer.removeAllViews();
        }

        return popupView;
    }

    /**
     * Opens the partner information page from UrlProvider in a separate web view activity.
     */
    private void openWebView(View view) {
        WebViewHostActivity.start(requireContext(), UrlProvider.getPartnerInfoUrl(requireContext()));
    }

    private void callStation(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is trimmed before the tel: URI is built. ACTION_DIAL only opens the dialer
        // with the number filled in, so no call permission is involved.
        intent.setData(Uri.parse("tel:" + station.getPhone().trim()));
        startActivity(intent);
    }

    private void launchIntent(Intent intent, View view) {
        startActivity(intent);
    }

    private void showPopup(View view) {
        // The station container serves only as the anchor for the window token. Gravity.CENTER
        // with zero offsets centers the popup in the window.
        popupWindow.showAtLocation((View) findView(R.id.stationContainer), Gravity.CENTER, 0, 0);
    }

    private void dismissPopup(View view) {
        popupWindow.dismiss();
    }
}

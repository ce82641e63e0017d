/*
 * Drives a scrolling home screen that lists dialable numbers for the stored country, a favourites
 * grid, nearby hospitals, local info, local resources, defibrillator markers and the current
 * address. Five activity-scoped view models are fetched in onCreate, and initViews binds view
 * references and subscribes LiveData observers whose callbacks rebuild each section by clearing
 * its container and inflating one row per item. Location and address updates refresh the address
 * card and both maps, and an address in a new country rewrites the stored country and rebuilds the
 * number list and spinner. While scrollingActive is true, location updates request a
 * local-services region and a non-null region opens LocalServicesFragment. Taps lead to the call
 * screen, hospital tabs, medical ID screens or external URLs through Navigator or fragment
 * transactions.
 */
package app.ui;

import app.garvedex.ui.GarvedexTabsFragment;
import app.garvedex.ui.LocalResourceViewModel;
import app.location.AddressViewHolder;
import app.location.LocationUtils;
import app.media.LocationPermissionHelper;
import app.viewmodel.CategoriesViewModel;
import app.viewmodel.CompanyViewModel;
import app.viewmodel.StationsViewModel;
import app.vaccination.SolteVexStore;
import app.soltevex.ui.SolteVexFragment;
import app.soltevex.ui.MedicalIdFragment;

import app.migration.LocationPermissions;
import base.BaseFragment;

import app.state.AreaState;

import localservices.LocalServicesFragment;
import localservices.LocalServicesViewModel;

import app.categories.CategoryFragment;

import app.util.ClickGuard;
import util.ImageLoaders;
import util.Navigator;
import app.util.PermissionHelper;

import ui.items.DraggableItem;

import app.map.MapCard;
import app.map.MapController;
import app.map.MapHelper;

import app.emergency.AppPrefs;
import app.emergency.EmergencyNumber;
import app.emergency.EmergencyNumbers;

import app.math.FloatMath;

import app.views.ViewSizer;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.defibrillators.data.LocalResource;
import ch.caldevik.echo112.localservices.data.LocalServiceRegion;
import ch.caldevik.echo112.net.model.Company;
import ch.caldevik.echo112.net.model.Hospital;
import ch.caldevik.echo112.net.model.LocalInfo;
import ch.caldevik.echo112.net.model.NumberType;
import ch.caldevik.echo112.net.model.ServiceNumber;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Supplies its layout through getLayoutId and wires views in initViews. Every list section follows
 * the same pattern: removeAllViews on the container, then inflate with attachToRoot false and
 * addView, so repeated LiveData emissions replace rows instead of appending to them.
 */
public class HomeFragment extends BaseFragment {

    private LinearLayout categoryContainer;
    /**
     * Last list passed to showServices, kept so refreshData can rebuild the section without a new
     * emission; may be null.
     */
    private ArrayList<LocalInfo> services;
    private LinearLayout permissionContainer;
    private LinearLayout localGarvedexContainer;
    private ViewGroup actionContainer;
    private TextView addressView;
    private CategoriesViewModel categoriesViewModel;
    private CompanyViewModel locationViewModel;
    private LocalServicesViewModel localServicesViewModel;
    private View infoButton;
    private MapController mapController;
    private MapCard locationCard;
    private StationsViewModel stationsViewModel;
    private AddressViewHolder addressCard;
    /**
     * Last list passed to showLocalDefibrillators, cached for refreshData in the same way as
     * services; may be null.
     */
    private ArrayList<Company> localDefibrillators;
    private LinearLayout topGrid;
    private LinearLayout resultsContainer;
    private LinearLayout localResourcesContainer;
    private LocalResourceViewModel resourcesViewModel;
    private LinearLayout resultsList;
    private LinearLayout servicesContainer;
    private FrameLayout loadingView;
    private FrameLayout errorView;
    /**
     * True from initViews until the first touch on the scroll view, the 1500 ms timeout or
     * onPause; while true, location updates are forwarded for region lookup and region results
     * trigger navigation.
     */
    private boolean scrollingActive = false;

    /**
     * Inflates one number row into container and adds it. The icon first gets the number's logo
     * resource; a non-empty Base64 image then replaces it. Base64 flag 0 is DEFAULT decoding, and
     * BitmapFactory returns null for bytes it cannot decode, which leaves the icon without a
     * bitmap.
     */
    private void addService(EmergencyNumber number, int layoutRes, LinearLayout container) {
        View view = getLayoutInflater().inflate(layoutRes, container, false);
        TextView title = view.findViewById(R.id.item_title);
        TextView subtitle = view.findViewById(R.id.item_subtitle);
        ImageView icon = view.findViewById(R.id.item_icon);
        icon.setImageResource(number.getLogoResId());
        title.setText(number.getName());
        subtitle.setText(number.getDisplayNumber());
        // The check uses TextUtils.isEmpty, so both null and "" keep the logo resource set just
        // above.
        if (!TextUtils.isEmpty(number.getImage())) {
            byte[] decoded = Base64.decode(number.getImage(), 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            icon.setImageBitmap(bitmap);
        }
        // Each row captures its own number, so one shared click handler can tell the rows apart.
        view.setOnClickListener(v -> onServiceClicked(number, v));
        container.addView(view);
    }

    private void openContactDetails(View view) {
        Navigator.navigate(this, SolteVexFragment.newInstance());
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Builds one favourites cell from the ServiceNumber held by the DraggableItem. Image binding
     * is left to the model's bindImage, which receives both the main icon and the location icon
     * views.
     */
    private void addPoiItem(DraggableItem item, LinearLayout container) {
        ServiceNumber number = item.getModel();
        View view = getLayoutInflater().inflate(R.layout.item_poi, container, false);
        number.bindImage(view.findViewById(R.id.item_icon), view.findViewById(R.id.item_location_icon));
        ((TextView) view.findViewById(R.id.item_subtitle)).setText(number.getSubtitle());
        ((TextView) view.findViewById(R.id.item_title)).setText(number.getTitle());
        view.setOnClickListener(v -> onServiceNumberClicked(number, v));
        container.addView(view);
    }

    /**
     * Converts a Company into an EmergencyNumber of type LOCAL so it reuses addService with the
     * item_service layout and the same click path to the call screen. The company's send-location
     * and emergency flags are carried into the number unchanged.
     */
    private void addCompany(Company company, LinearLayout container) {
        EmergencyNumber number = new EmergencyNumber(
                company.getSubtitle(),
                company.getPhoneNumber(),
                company.getImage(),
                0,
                company.getNumberId(),
                company.getTitle(),
                NumberType.LOCAL,
                company.isSendLocation(),
                company.isEmergencyNumber()
        );
        addService(number, R.layout.item_service, container);
    }

    /**
     * Renders one LocalInfo card. The extras area stays hidden unless a button or an image is
     * present, and each of those turns it visible on its own.
     */
    private void addLocalInfo(LocalInfo info, LinearLayout container) {
        View view = getLayoutInflater().inflate(R.layout.item_local_info, container, false);
        ((TextView) view.findViewById(R.id.info_heading)).setText(info.getHeading());
        ((TextView) view.findViewById(R.id.info_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.info_text)).setText(info.getText());
        // The button appears only when both its text and its URL are non-empty, because
        // onServiceButtonClicked parses getButtonUrl into a VIEW intent.
        if (!TextUtils.isEmpty(info.getButtonText()) && !TextUtils.isEmpty(info.getButtonUrl())) {
            view.findViewById(R.id.info_extras).setVisibility(View.VISIBLE);
            Button btn = view.findViewById(R.id.info_button);
            btn.setVisibility(View.VISIBLE);
            btn.setText(info.getButtonText());
            btn.setOnClickListener(v -> onServiceButtonClicked(info, v));
        }
        // The image is decoded from Base64 in the same way as in addService; the image view is
        // made visible only on this branch.
        if (!TextUtils.isEmpty(info.getImage())) {
            ImageView icon = view.findViewById(R.id.info_image);
            icon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.info_extras).setVisibility(View.VISIBLE);
            byte[] decoded = Base64.decode(info.getImage(), 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            icon.setImageBitmap(bitmap);
        }
        container.addView(view);
    }

    /**
     * Renders one LocalResource card with its title icon and image loaded through ImageLoaders.
     */
    private void addLocalResource(LocalResource resource, LinearLayout container) {
        View view = getLayoutInflater().inflate(R.layout.item_local_resource, container, false);
        View actionBtn = view.findViewById(R.id.resource_action);
        TextView textView = view.findViewById(R.id.resource_text);
        ((TextView) view.findViewById(R.id.resource_title)).setText(resource.getTitle());
        textView.setText(resource.getText());
        ImageView icon = view.findViewById(R.id.resource_icon);
        ImageView image = view.findViewById(R.id.resource_image);
        ImageLoaders.load(icon, resource.getTitleIcon());
        ImageLoaders.load(image, resource.getImage());
        // A single listener serves both the action button and the header, so either tap opens the
        // resource URL.
        View.OnClickListener listener = v -> onResourceClicked(resource, v);
        actionBtn.setOnClickListener(listener);
        view.findViewById(R.id.resource_header).setOnClickListener(listener);
        container.addView(view);
    }

    /**
     * Toggles the address details box with a 200 ms fade. Hiding sets GONE only when the fade-out
     * ends, so the view keeps its space during the animation.
     */
    private void onInfoBoxClicked(View view) {
        View infoBox = findView(R.id.home_address_details);

        // A box that is still fading in counts as visible here, so a second tap during fade-in
        // starts a fade-out.
        if (infoBox.getVisibility() == View.VISIBLE) {
            infoBox.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            infoBox.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Alpha is reset to 0 before the fade-in, so a box hidden at any alpha always animates
            // from fully transparent.
            infoBox.setVisibility(View.VISIBLE);
            infoBox.setAlpha(0f);
            // Replaces the fade-out listener so a pending hide does not run
            infoBox.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }
                    });
        }
    }

    /**
     * Swaps this fragment's own container, found via getId, for the results list and adds the
     * transaction to the back stack so Back returns to the home screen. openGroupEdit and
     * openSettings below follow the same pattern.
     */
    private void openList() {
        getParentFragmentManager().beginTransaction()
                .replace(getId(), ResultsFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    private void openGroupEdit() {
        getParentFragmentManager().beginTransaction()
                .replace(getId(), CategoryFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    private void openSettings() {
        getParentFragmentManager().beginTransaction()
                .replace(getId(), PhoneSetupFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * A null value clears the banner bitmap; any other value, including an empty string, goes to
     * ImageLoaders.load.
     */
    private void updateHeaderImage(String encoded) {
        ImageView banner = findView(R.id.home_banner);
        if (encoded == null) {
            banner.setImageBitmap(null);
        } else {
            ImageLoaders.load(banner, encoded);
        }
    }

    /**
     * Shows or hides the test-call banner according to AppPrefs. When hidden, the method returns
     * before touching the container's children.
     */
    private void checkPermissions() {
        boolean show = AppPrefs.shouldShowPermissionBanner(getContext());
        permissionContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) return;

        // Clearing first keeps repeated refreshData calls from stacking banners. The banner reuses
        // the item_service row layout but binds fixed strings and the demo-call icon.
        permissionContainer.removeAllViews();
        View banner = getLayoutInflater().inflate(R.layout.item_service, permissionContainer, false);
        TextView title = banner.findViewById(R.id.item_title);
        TextView subtitle = banner.findViewById(R.id.item_subtitle);
        ImageView icon = banner.findViewById(R.id.item_icon);

        title.setText(R.string.home_test_call_title);
        subtitle.setText(R.string.home_test_call_text);
        icon.setImageResource(R.drawable.ic_demo_call);
        // Tapping the banner opens the call screen with a demo number built in
        // onNoLocationClicked.
        banner.setOnClickListener(v -> onNoLocationClicked(v));

        permissionContainer.addView(banner);
    }

    /**
     * Rebuilds the number list from EmergencyNumbers for the country saved in AppPrefs, so it must
     * run again whenever that preference changes, as updateCountry and the spinner listener do.
     */
    private void updateCategories() {
        categoryContainer.removeAllViews();
        String country = AppPrefs.getCountry(getContext());
        for (EmergencyNumber number : EmergencyNumbers.getNumbersForCountry(getContext(), country)) {
            addService(number, R.layout.item_service, categoryContainer);
        }
    }

    /**
     * Fills the hospital list from the nearby-stations LiveData. It returns early for an
     * unsupported area or an empty list, leaving any previously inflated rows in place.
     */
    private void onResultsReceived(ArrayList<Hospital> hospitals) {
        if (stationsViewModel.getStatus().getValue() == AreaState.UNSUPPORTED_AREA) return;
        if (hospitals.isEmpty()) return;

        resultsContainer.setOnClickListener(v -> onEmergencyCategoryClicked(v));

        // Distance text honours the imperial-units preference, which is read once per rebuild
        // rather than once per row.
        resultsList.removeAllViews();
        boolean imperial = AppPrefs.usesImperialUnits(getContext());
        for (Hospital hospital : hospitals) {
            View row = getLayoutInflater().inflate(R.layout.item_hospital, resultsList, false);
            ImageView icon = row.findViewById(R.id.hospital_icon);
            TextView title = row.findViewById(R.id.hospital_name);
            TextView subtitle = row.findViewById(R.id.hospital_distance);

            icon.setImageResource(Hospital.getStatusIndicatorRes(hospital.getEmergencyDepartmentStatus()));
            title.setText(hospital.getHospitalName());
            subtitle.setText(LocationUtils.formatDistance(hospital.getDistanceFromCurrentLocation(), imperial));

            // Selecting a hospital stores it in the shared StationsViewModel before navigating, so
            // the tabs screen can read the selection.
            row.setOnClickListener(v -> onHospitalClicked(hospital, v));
            resultsList.addView(row);
        }
    }

    /**
     * Lays the favourites out three to a row. A row is attached to topGrid when its first cell is
     * inflated and filled afterwards. Without showAll the grid shows at most five items and then a
     * show-all cell: for seven items, items 0 to 2 fill row one, items 3 and 4 go into row two,
     * and at index 5 the show-all cell takes the third slot and the loop stops.
     */
    private void addPoiViews(ArrayList<DraggableItem> items, boolean showAll) {
        // An empty list returns before changing visibility or clearing, so the grid keeps its
        // previous state.
        if (items.size() == 0) return;

        topGrid.setVisibility(View.VISIBLE);
        topGrid.removeAllViews();
        LinearLayout row = null;

        // pos is the column index. A new row is inflated only at column 0, so row is always
        // non-null when cells are added.
        for (int i = 0; i < items.size(); i++) {
            int pos = i % 3;
            if (pos == 0) {
                row = (LinearLayout) getLayoutInflater().inflate(R.layout.item_poi_row, topGrid, false);
            }

            // The show-all cell replaces item 5 onward and no padding is added, since the loop
            // breaks first.
            if (!showAll && i >= 5) {
                View btn = getLayoutInflater().inflate(R.layout.item_poi_show_all, row, false);
                btn.setOnClickListener(v -> onShowAllClicked(items, v));
                row.addView(btn);
                break;
            }

            addPoiItem(items.get(i), row);

            // Pad the last row with invisible cells
            if (i + 1 == items.size() && items.size() % 3 != 0) {
                // For four items the last row holds one real cell, so 3 - 4 % 3 = 2 blank cells
                // keep that cell at a third of the width. The blanks are item_poi views with every
                // child GONE and no click listener.
                int blanks = 3 - items.size() % 3;
                for (int j = 0; j < blanks; j++) {
                    View blank = getLayoutInflater().inflate(R.layout.item_poi, row, false);
                    blank.findViewById(R.id.item_icon).setVisibility(View.GONE);
                    blank.findViewById(R.id.item_subtitle).setVisibility(View.GONE);
                    blank.findViewById(R.id.item_title).setVisibility(View.GONE);
                    row.addView(blank);
                }
            }
            // Attaching at column 0 means each row is added exactly once, before its later cells,
            // which still show because the same row object is filled.
            if (pos == 0) {
                topGrid.addView(row);
            }
        }
    }

    /**
     * Re-binds the country spinner through PhoneSetupFragment's shared setup. Any selection
     * rebuilds the number list and reloads stations.
     */
    private void initCountrySpinner() {
        Spinner spinner = findView(R.id.home_country_spinner);
        PhoneSetupFragment.setupCountrySpinner(spinner, R.layout.item_country_selected, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateCategories();
                stationsViewModel.loadStations();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initActionButton() {
        // The header's info button and the contact action below both open the SolteVex screen.
        infoButton.setOnClickListener(v -> openContactDetails(v));

        SolteVexStore store = SolteVexStore.getInstance(requireContext());

        actionContainer.removeAllViews();
        // The two-argument inflate attaches to actionContainer. removeAllViews above keeps
        // repeated calls from onResume from stacking buttons.
        if (LocationPermissions.hasPermission(requireContext()) && !store.hasSolteVex()) {
            // The create-medical-id action is shown only when the location permission is held and
            // the store has no SolteVex entry; every other case gets the contact action.
            getLayoutInflater().inflate(R.layout.home_action_medical_id, actionContainer);
            actionContainer.findViewById(R.id.home_create_medical_id)
                    .setOnClickListener(v -> onActionButtonClicked(v));
        } else {
            getLayoutInflater().inflate(R.layout.home_action_contact, actionContainer);
            View contactBtn = actionContainer.findViewById(R.id.home_show_medical_id);
            contactBtn.setOnClickListener(v -> openContactDetails(v));
        }
    }

    /**
     * Binds the address card from the current LiveData values, not from a callback argument, so it
     * can be called from any lifecycle step. With neither an address nor a location, it shows the
     * locating text and removes the card's click listener.
     */
    private void updateAddressDisplay() {
        Location loc = locationViewModel.getLocation().getValue();
        Address addr = locationViewModel.getAddress().getValue();
        if (addr == null && loc == null) {
            findView(R.id.home_address_card).setOnClickListener(null);
            findTextView(R.id.home_address).setText(R.string.home_locating);
            return;
        }

        addressCard.bind(addr, loc);
        findView(R.id.home_address_card).setOnClickListener(v -> onLocationCardClicked(v));
        findView(R.id.home_address_details).setOnClickListener(v -> onLocationCardClicked(v));

        String formatted = addressCard.formatAddress(addr);
        // A non-empty formatted address is shown trimmed; an empty result falls back to
        // coordinates formatted by the holder, with true passed as its second argument.
        String text = formatted.length() > 0 ? formatted.trim() : addressCard.formatCoordinates(loc, true);
        addressView.setText(text);
    }

    /**
     * Sets visibility of the hospitals section from the area state: the section shows for RESULTS,
     * LOADING and ERROR, the spinner only for LOADING and the error view only for ERROR. The retry
     * listener is set again on every state change.
     */
    private void showFallbackState(AreaState state) {
        errorView.findViewById(R.id.home_hospitals_retry).setOnClickListener(v -> onRetryClicked(v));

        // The list stays visible only when the area is supported and the sorted-station list is
        // non-null and non-empty, so a LOADING state over earlier results still shows those rows.
        boolean hasStations = stationsViewModel.getStatus().getValue() != AreaState.UNSUPPORTED_AREA
                && stationsViewModel.getSortedStations().getValue() != null
                && stationsViewModel.getSortedStations().getValue().size() > 0;

        resultsContainer.setVisibility(
                state == AreaState.RESULTS || state == AreaState.LOADING || state == AreaState.ERROR
                        ? View.VISIBLE : View.GONE);
        resultsList.setVisibility(hasStations ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == AreaState.LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == AreaState.ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing unless scrollingActive was true in initViews. Otherwise it observes the region
     * LiveData, and the observer is removed by whichever comes first of a touch on the scroll view
     * or the 1.5 second timeout.
     */
    private void setupMapScroll() {
        if (scrollingActive) {
            localServicesViewModel.getRegion().observe(getViewLifecycleOwner(), region -> navigateToRegion(region));

            NestedScrollView scrollView = findView(R.id.home_scroll);
            // Returning false leaves the touch unconsumed, so the first touch both ends
            // auto-navigation and still scrolls the view.
            scrollView.setOnTouchListener((v, event) -> {
                scrollingActive = false;
                localServicesViewModel.getRegion().removeObservers(getViewLifecycleOwner());
                scrollView.setOnTouchListener(null);
                return false;
            });

            // The delayed task always clears the flag, but it only reaches getViewLifecycleOwner
            // while the fragment is added.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                scrollingActive = false;
                if (isAdded()) {
                    localServicesViewModel.getRegion().removeObservers(getViewLifecycleOwner());
                }
            }, 1500);
        }
    }

    /**
     * A null region is ignored, so the initial or cleared LiveData value does not open
     * LocalServicesFragment.
     */
    private void navigateToRegion(LocalServiceRegion region) {
        if (region != null) {
            Navigator.navigate(this, LocalServicesFragment.newInstance(region, false, true));
        }
    }

    /**
     * Returns early while ClickGuard.isBlocked() is true. Otherwise it clears the pending check-in
     * flag before opening the call screen for this number.
     */
    private void onServiceClicked(EmergencyNumber number, View v) {
        if (ClickGuard.isBlocked()) return;
        AppPrefs.setCheckinPending(getContext(), false);
        Navigator.navigate(this, EmergencyCallFragment.newInstance(number));
    }

    private void onServiceNumberClicked(ServiceNumber item, View v) {
        if (ClickGuard.isBlocked()) return;
        AppPrefs.setCheckinPending(getContext(), false);
        // Demo items get a fresh EmergencyNumber built from their title, subtitle, image, the
        // demo-call icon and the id narrowed to int. Every other item uses the screen from
        // newDemoInstance.
        BaseFragment screen = EmergencyCallFragment.newDemoInstance(item);
        Navigator.navigate(this, item.isDemo()
                ? EmergencyCallFragment.newInstance(new EmergencyNumber(
                item.getTitle(), item.getSubtitle(), item.getImage(), R.drawable.ic_demo_call, (int) item.getNumberId(), true))
                : screen);
    }

    private void onShowListButtonClicked(View v) {
        openList();
    }

    private void onEditGroupButtonClicked(View v) {
        openGroupEdit();
    }

    private void onSettingsButtonClicked(View v) {
        openSettings();
    }

    /**
     * The raw list from the selected-items LiveData always collapses the grid to its five-item
     * form; only onShowAllClicked expands it.
     */
    private void onSelectedPoiItemsChanged(ArrayList list) {
        addPoiViews(list, false);
    }

    /**
     * The country argument is not used. Numbers and spinner are rebuilt from the value stored in
     * AppPrefs.
     */
    private void onRegionChanged(String region) {
        updateCategories();
        initCountrySpinner();
    }

    /**
     * Opens the info card's URL with an ACTION_VIEW intent through launchIntent.
     */
    private void onServiceButtonClicked(LocalInfo info, View v) {
        launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getButtonUrl())));
    }

    private void onResourceClicked(LocalResource resource, View v) {
        launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(resource.getUrl())));
    }

    private void onInfoButtonClicked(View v) {
        Navigator.navigate(this, GarvedexTabsFragment.newInstance());
    }

    private void onFeedbackButtonClicked(View v) {
        Navigator.navigate(this, GarvedexTabsFragment.newInstance());
    }

    /**
     * Pushes the markers to the map helper and hides both passed views when the list is empty.
     * initViews passes the defibrillator section as container and its loading indicator as
     * infoBox.
     */
    private static void onMarkersChanged(MapHelper mapHelper, LinearLayout container, View infoBox, List markers) {
        mapHelper.setMarkers(markers);
        container.setVisibility(markers.isEmpty() ? View.GONE : View.VISIBLE);
        infoBox.setVisibility(markers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs for every location emission. It refreshes the address text, the location card, the
     * header map and the defibrillator map, in that order.
     */
    private void onLocationChanged(MapHelper mapHelper, Location loc) {
        updateAddressDisplay();
        locationCard.setLocation(loc);
        mapController.updateLocation(loc);
        mapHelper.updateLocation(loc);
        // Locations are forwarded to localServicesViewModel only while scrollingActive is true. After
        // a touch, the timeout or onPause, the new location no longer feeds region lookup.
        if (scrollingActive) {
            localServicesViewModel.fetchLocalServiceRegions(loc);
        }
    }

    /**
     * A null address still refreshes the display; only a non-null one can change the stored
     * country.
     */
    private void onAddressChanged(Address addr) {
        updateAddressDisplay();
        if (addr != null) {
            updateCountry(addr.getCountryCode());
        }
    }

    /**
     * The country is compared case-insensitively with the stored one, so an emission that differs
     * only in case, such as ch and CH, causes no rebuild.
     */
    private void updateCountry(String countryCode) {
        if (countryCode != null && !countryCode.equalsIgnoreCase(AppPrefs.getCountry(getContext()))) {
            // Locale.ROOT keeps the upper-casing independent of the device language. The numbers
            // and spinner must be rebuilt after the write, because both read the preference.
            AppPrefs.setCountry(getContext(), countryCode.toUpperCase(Locale.ROOT), false);
            updateCategories();
            initCountrySpinner();
        }
    }

    /**
     * Builds a demo number from the test-call strings with an empty image and the demo-call icon,
     * guarded by ClickGuard like the other call entries.
     */
    private void onNoLocationClicked(View v) {
        if (ClickGuard.isBlocked()) return;
        AppPrefs.setCheckinPending(getContext(), false);
        Navigator.navigate(this, EmergencyCallFragment.newInstance(
                new EmergencyNumber(
                        getString(R.string.home_test_call_text),
                        getString(R.string.home_test_call_title),
                        "",
                        R.drawable.ic_demo_call,
                        0,
                        true
                )
        ));
    }

    /**
     * Reloading stations pushes a new status, which showFallbackState maps onto the loading, error
     * or results views.
     */
    private void onRetryClicked(View v) {
        stationsViewModel.loadStations();
    }

    private void onEmergencyCategoryClicked(View v) {
        Navigator.navigate(this, MainTabsFragment.newInstance());
    }

    /**
     * The hospital is selected before navigation so MainTabsFragment finds it already set in the
     * shared view model.
     */
    private void onHospitalClicked(Hospital hospital, View v) {
        stationsViewModel.select(hospital);
        Navigator.navigate(this, MainTabsFragment.newInstance());
    }

    private void onShowAllClicked(ArrayList list, View v) {
        addPoiViews(list, true);
    }

    private void onLocationCardClicked(View v) {
        if (ClickGuard.isBlocked()) return;
        onInfoBoxClicked(v);
    }

    /**
     * Opens the SolteVex screen and then, from that screen, MedicalIdFragment with argument 2, so
     * Back from the medical ID returns to the contact screen.
     */
    private void onActionButtonClicked(View v) {
        SolteVexFragment contactFragment = SolteVexFragment.newInstance();
        Navigator.navigate(this, contactFragment);
        Navigator.navigate(contactFragment, MedicalIdFragment.newInstance(2));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // categoriesViewModel is set in onCreate and must already be non-null here.
        super.onActivityCreated(savedInstanceState);
        // Loads the categories and then the numbers; the selected-items LiveData observed in
        // initViews then rebuilds the favourites grid.
        categoriesViewModel.load();
        categoriesViewModel.loadNumbers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onActivityCreated and initViews dereference these view models, so this must have run before either.
        super.onCreate(savedInstanceState);
        // Every view model is scoped to the activity, so these instances and their LiveData are
        // shared with other fragments of the same activity and outlive this fragment's view.
        categoriesViewModel = new ViewModelProvider(requireActivity()).get(CategoriesViewModel.class);
        locationViewModel = new ViewModelProvider(requireActivity()).get(CompanyViewModel.class);
        stationsViewModel = new ViewModelProvider(requireActivity()).get(StationsViewModel.class);
        localServicesViewModel = new ViewModelProvider(requireActivity()).get(LocalServicesViewModel.class);
        resourcesViewModel = new ViewModelProvider(requireActivity()).get(LocalResourceViewModel.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only for request code 81 with the fine-location permission granted; other results
        // are ignored.
        if (requestCode == 81
                && PermissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults)) {
            LocationPermissionHelper.requestLocationPermission(this);
            updateAddressDisplay();
            locationViewModel.refreshLocation();
        }
    }

    /**
     * Re-runs the view setup that depends on state that can change while the screen is hidden:
     * address, country spinner and action buttons. It then asks for the location permission and
     * checks airplane mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAddressDisplay();
        initCountrySpinner();
        initActionButton();
        // The permission helper receives the fragment itself, so permission results come back
        // through onRequestPermissionsResult.
        LocationPermissionHelper.requestLocationPermission(this);
        LocationPermissionHelper.checkAirplaneMode(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves categories each time the screen pauses, so changes made on this screen are
        // persisted before it leaves.
        categoriesViewModel.save();
        // This ends region auto-navigation, so later location updates stop reaching
        // localServicesViewModel.
        scrollingActive = false;
    }

    /**
     * Tells BaseFragment which layout to inflate; every findView lookup in this class expects ids
     * from fragment_home.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setupMapScroll reads this value at the end of initViews, so it must be set first.
        scrollingActive = !AppPrefs.isScrollHintShown(requireContext());

        // The favourites, groups and settings buttons each replace this fragment inside its parent
        // container.
        findView(R.id.home_favourites_button).setOnClickListener(v -> onShowListButtonClicked(v));
        findView(R.id.home_groups_button).setOnClickListener(v -> onEditGroupButtonClicked(v));
        findView(R.id.home_settings_button).setOnClickListener(v -> onSettingsButtonClicked(v));

        ((NestedScrollView) findView(R.id.home_scroll)).setOnScrollChangeListener(new HeaderScrollListener());

        // The header map and its bottom sheet are controlled together by MapController, which
        // onLocationChanged updates.
        View headerMap = findView(R.id.home_header_map);
        View bottomSheet = findView(R.id.home_map_sheet);
        mapController = MapController.create(
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.home_map),
                headerMap, bottomSheet
        );

        // These references must be assigned before the observers below are registered, because
        // LiveData delivers a current value at once and the callbacks use these views.
        locationCard = new MapCard(findView(R.id.home_location_card));
        addressCard = new AddressViewHolder(findView(R.id.home_address_details));
        addressView = findView(R.id.home_address);
        permissionContainer = findView(R.id.home_permission_banner);
        localGarvedexContainer = findView(R.id.home_companies);
        servicesContainer = findView(R.id.home_local_info);
        categoryContainer = findView(R.id.home_emergency_numbers);
        topGrid = findView(R.id.home_favourites_grid);
        resultsContainer = findView(R.id.home_hospitals);
        resultsList = findView(R.id.home_hospital_list);
        loadingView = findView(R.id.home_hospitals_loading);
        errorView = findView(R.id.home_hospitals_error);
        localResourcesContainer = findView(R.id.home_local_resources);
        actionContainer = findView(R.id.home_actions);
        infoButton = findView(R.id.home_medical_id_button);

        // Every observer uses the view lifecycle owner, so callbacks stop when the view is
        // destroyed, even though the view models themselves live on.
        categoriesViewModel.getSelected().observe(getViewLifecycleOwner(), items -> onSelectedPoiItemsChanged(items));
        stationsViewModel.getStatus().observe(getViewLifecycleOwner(), state -> showFallbackState(state));
        stationsViewModel.getNearbyStations().observe(getViewLifecycleOwner(), hospitals -> onResultsReceived(hospitals));
        stationsViewModel.getCountry().observe(getViewLifecycleOwner(), country -> onRegionChanged(country));

        // The defibrillator section opens the Garvedex tabs from both the section and its alerts
        // link.
        LinearLayout infoBox = findView(R.id.home_defibrillators);
        View alertsLink = findView(R.id.home_defibrillators_button);
        View loadingIndicator = findView(R.id.home_defibrillators_loading);
        MapHelper mapHelper = MapHelper.create(
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.home_defibrillator_map)
        );

        infoBox.setOnClickListener(v -> onInfoButtonClicked(v));
        alertsLink.setOnClickListener(v -> onFeedbackButtonClicked(v));

        // The map helper is a local captured by the lambdas, so the marker and location observers
        // share one instance per view.
        resourcesViewModel.getDefibrillators().observe(getViewLifecycleOwner(), markers -> onMarkersChanged(mapHelper, infoBox, loadingIndicator, markers));
        resourcesViewModel.getLocalResources().observe(getViewLifecycleOwner(), resources -> addResourceViews(resources));
        resourcesViewModel.getHeaderImage().observe(getViewLifecycleOwner(), image -> updateHeaderImage(image));

        // Company and detail lists are cached in fields by their handlers so refreshData can
        // redraw them.
        locationViewModel.getCompanies().observe(getViewLifecycleOwner(), defibs -> showLocalDefibrillators(defibs));
        locationViewModel.getDetails().observe(getViewLifecycleOwner(), info -> showServices(info));
        locationViewModel.getLocation().observe(getViewLifecycleOwner(), loc -> onLocationChanged(mapHelper, loc));
        locationViewModel.getAddress().observe(getViewLifecycleOwner(), addr -> onAddressChanged(addr));

        // Must stay last, after the location observer is registered and scrollingActive is set.
        setupMapScroll();
    }

    /**
     * Caches the list and redraws the info section. A null or empty list hides the container, and
     * null leaves it with no children.
     */
    private void showServices(ArrayList<LocalInfo> infoList) {
        services = infoList;
        servicesContainer.setVisibility(services != null && services.size() > 0 ? View.VISIBLE : View.GONE);
        servicesContainer.removeAllViews();
        if (services != null) {
            for (LocalInfo info : services) {
                addLocalInfo(info, servicesContainer);
            }
        }
    }

    /**
     * Same caching and redraw pattern as showServices, with each Company shown as a number row
     * through addCompany.
     */
    private void showLocalDefibrillators(ArrayList<Company> defibList) {
        localDefibrillators = defibList;
        localGarvedexContainer.setVisibility(localDefibrillators != null && localDefibrillators.size() > 0 ? View.VISIBLE : View.GONE);
        localGarvedexContainer.removeAllViews();
        if (localDefibrillators != null) {
            for (Company company : localDefibrillators) {
                addCompany(company, localGarvedexContainer);
            }
        }
    }

    /**
     * Expects a non-null list. An empty one hides the section after clearing it, so stale cards
     * are not left behind.
     */
    private void addResourceViews(List<LocalResource> list) {
        localResourcesContainer.removeAllViews();
        if (list.isEmpty()) {
            localResourcesContainer.setVisibility(View.GONE);
        } else {
            localResourcesContainer.setVisibility(View.VISIBLE);
            for (LocalResource resource : list) {
                addLocalResource(resource, localResourcesContainer);
            }
        }
    }

    /**
     * Rebuilds the banner, the number list and the two cached sections from stored data without
     * new network or LiveData emissions.
     */
    @Override
    public void refreshData() {
        checkPermissions();
        updateCategories();
        showLocalDefibrillators(localDefibrillators);
        showServices(services);
    }

    /**
     * Collapses the header as the page scrolls. Its fields resolve views and dimensions at
     * construction, so it can only be created once the fragment has a view, as in initViews.
     */
    private class HeaderScrollListener implements NestedScrollView.OnScrollChangeListener {

        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        private final int collapsedHeight = HomeFragment.this.getResources().getDimensionPixelOffset(R.dimen.home_header_collapsed_height);
        private final float maxScaleDistance = HomeFragment.this.getResources().getDimension(R.dimen.home_header_scale_distance);
        private final View scaleView = HomeFragment.this.findView(R.id.home_location_card);
        private final View subtitleView = HomeFragment.this.findView(R.id.home_header_subtitle);
        private final View titleView = HomeFragment.this.findView(R.id.home_header_title);
        private final View bottomView = HomeFragment.this.findView(R.id.home_address_hint);
        private final View fadeView = HomeFragment.this.findView(R.id.home_header_fade);
        private final View bottomSpacer = HomeFragment.this.findView(R.id.home_address_spacer);
        private final int startHeight = HomeFragment.this.getResources().getDimensionPixelSize(R.dimen.home_header_start_height);
        private final int endHeight = HomeFragment.this.getResources().getDimensionPixelSize(R.dimen.home_header_end_height);
        /**
         * Fade starts slightly above the collapsed height: with endHeight 100 this is 100 +
         * round(5) = 105.
         */
        private final int fadeDistance = endHeight + Math.round(endHeight / 20f);

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Height follows a curve that completes after two thirds of the range. With
            // startHeight 300 and endHeight 100 the range is 200, and scrollY 100 gives min(1.5 *
            // 100 / 200, 1) = 0.75.
            int range = startHeight - endHeight;
            // AccelerateDecelerateInterpolator maps 0.75 to about 0.854, so the change is slow at
            // both ends of the scroll.
            float fraction = interpolator.getInterpolation(Math.min(1.5f * scrollY / range, 1f));
            // Continuing the example, 300 - 200 * 0.854 rounds to 129 px for both the title and
            // subtitle views.
            int height = Math.round(startHeight - range * fraction);

            ViewSizer.setHeight(titleView, height);
            ViewSizer.setHeight(subtitleView, height);

            // Scale stays at 1 until scrollY reaches maxScaleDistance and reaches 0 at twice that
            // value. With a distance of 100, scrollY 150 gives 1 - 50 / 100 = 0.5 for scale and
            // alpha.
            float scale = FloatMath.clamp(1f - (scrollY - maxScaleDistance) / maxScaleDistance, 0f, 1f);
            scaleView.setScaleX(scale);
            scaleView.setScaleY(scale);
            scaleView.setAlpha(scale);

            // Alpha is 0 while the height is above fadeDistance and 1 at endHeight. With the
            // values above, a height of 102 gives (105 - 102) / 5 = 0.6.
            fadeView.setAlpha(FloatMath.clamp((fadeDistance - height) / (float) (fadeDistance - endHeight), 0f, 1f));

            // The hint disappears once the scroll passes its own height, and the spacer once the
            // scroll passes the collapsed-header dimension.
            bottomView.setVisibility(scrollY > bottomView.getHeight() ? View.GONE : View.VISIBLE);
            bottomSpacer.setVisibility(scrollY > collapsedHeight ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Runs a setup checklist of location permission, phone-related permissions, notification
 * permission (Android 13 and later) and a confirmed phone number, and enables the continue button
 * only when every item passes. updateChecklistState is the hub: permission results, phone edits,
 * the terms dialog and activity results all lead back to it. Once location is granted, it also
 * starts listening for a location fix. The first recent fix preloads company data and asks the
 * activity-scoped LocalServicesViewModel for regions. The region it holds decides in
 * onContinueClick whether the user goes to local services or to home.
 */
package app.ui;

import base.BaseFragment;

import app.requests.ApiCall;
import app.requests.TaskBuilder;
import app.requests.TaskCallbacks;
import app.requests.VoidResultCallback;

import ch.caldevik.echo112.R;
import app.emergency.AppPrefs;
import app.emergency.IntroPreferences;
import app.location.FusedLocationSource;
import app.location.LocationListener;
import ch.caldevik.echo112.app.media.MediaUtils;
import localservices.LocalServicesFragment;
import localservices.LocalServicesViewModel;
import ch.caldevik.echo112.localservices.data.LocalServiceRegion;
import ch.caldevik.echo112.net.model.Companies;

import app.api.ApiRequests;
import app.http.HttpRequest;

import util.Navigator;
import app.util.PermissionHelper;
import common.SimpleTextWatcher;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import help.HelpDestinations;

public class PermissionSetupFragment extends BaseFragment implements LocationListener {

    /**
     * Taken from the activity's ViewModelProvider, so other fragments of the same activity get
     * this same instance and its region.
     */
    private LocalServicesViewModel viewModel;
    /**
     * Set only by the positive button of the phone terms dialog and never saved, so a newly
     * created instance starts unaccepted.
     */
    private boolean termsAccepted = false;
    /**
     * Keeps the location listener from being added on every refresh; it is never reset in this
     * class, so the listener is added at most once per instance.
     */
    private boolean locating = false;
    /**
     * Makes the companies request run only for the first accepted location.
     */
    private boolean companiesPreloaded = false;
    private View continueButton;

    private Drawable iconFor(boolean ok) {
        return ContextCompat.getDrawable(requireContext(), ok ? R.drawable.ic_check_green : R.drawable.ic_close_red);
    }

    private void updateChecklistState() {
        boolean fineLocation = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean phone = PermissionHelper.hasPermissions(getContext(), PermissionHelper.requiredPermissions());
        // Below Android 13 (TIRAMISU) there is no runtime notification permission, so it counts as
        // granted.
        boolean notifications = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

        // error view to show
        int error = 0;
        // Only one error is shown, picked in the fixed order location, phone, notifications,
        // terms. For example, with location and terms both missing only the location error
        // appears, and the terms error shows once location is granted.
        if (!fineLocation) {
            error = R.id.permissionLocationError;
        } else if (!phone && error == 0) {
            error = R.id.permissionPhoneError;
        }
        if (!notifications && error == 0) {
            error = R.id.permissionNotificationsError;
        }
        if (!termsAccepted && error == 0) {
            error = R.id.permissionTermsError;
        }

        // Icons show each item's own state, including items whose error is hidden by the ordering
        // above.
        findImageView(R.id.iLocationPermission).setImageDrawable(iconFor(fineLocation));
        findImageView(R.id.iPhonePermission).setImageDrawable(iconFor(phone));
        findImageView(R.id.iNotificationsPermission).setImageDrawable(iconFor(notifications));
        findImageView(R.id.iTermsAccepted).setImageDrawable(iconFor(termsAccepted));

        findView(R.id.permissionLocationError).setVisibility(error == R.id.permissionLocationError ? View.VISIBLE : View.GONE);
        findView(R.id.permissionPhoneError).setVisibility(error == R.id.permissionPhoneError ? View.VISIBLE : View.GONE);
        findView(R.id.permissionNotificationsError).setVisibility(error == R.id.permissionNotificationsError ? View.VISIBLE : View.GONE);
        findView(R.id.permissionTermsError).setVisibility(error == R.id.permissionTermsError ? View.VISIBLE : View.GONE);

        // error stays 0 only when all four checks pass.
        continueButton.setEnabled(error == 0);

        // This method runs on every refresh, so the locating flag is what limits this to one
        // registration.
        if (fineLocation && !locating) {
            locating = true;
            Log.d("preloadCompanies", "locating...");
            FusedLocationSource.getInstance(getContext()).addListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying the "termsacc" extra only refresh the checklist; all others go to the
        // default handling.
        if (data != null && data.hasExtra("termsacc")) {
            updateChecklistState();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(LocalServicesViewModel.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 36, 37 and 38 match the codes passed to requestPermissions by onCallPermissionClick,
        // onLocationPermissionClick and onNotificationPermissionClick.
        if (requestCode == 36) {
            // Only code 36 stores data, and only when all required permissions are granted; a
            // partial grant just refreshes the checklist below.
            if (PermissionHelper.hasPermissions(getContext(), PermissionHelper.requiredPermissions())) {
                AppPrefs.storeLocation(getContext());
                AppPrefs.storeCompanies(getContext());
                AppPrefs.storeNumbers(getContext());

                // set up the phone input again while it is still empty
                EditText t = findEditText(R.id.etPhone);
                if (t.getText().length() == 0) {
                    PhoneSetupFragment.setupPhoneNumberInput(findView(R.id.type), t);
                }
            }
        } else if (requestCode == 37) {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (requestCode == 38) {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS);
        }

        // Runs for every request code, so icons, errors and the button reflect whatever the user
        // chose in the dialog.
        updateChecklistState();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Together with the removal in onLocationChanged, this stops updates from arriving while
        // the fragment is paused.
        FusedLocationSource.getInstance(getContext()).removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setup_permission;
    }

    @Override
    public void onLocationChanged(Location location) {
        // ignore old locations
        if (location.getTime() < System.currentTimeMillis() - 5 * 60 * 1000) {
            return;
        }

        // preload companies data (once)
        if (!companiesPreloaded) {
            companiesPreloaded = true;
            preloadCompanies(location);
        }

        // The result is exposed through viewModel.getRegion(), which onContinueClick reads to
        // choose the next screen.
        viewModel.fetchLocalServiceRegions(location);

        // stop listening for further updates
        FusedLocationSource.getInstance(getContext()).removeListener(this);
    }

    private void preloadCompanies(Location location) {
        Log.d("preloadCompanies", "loading...");

        // Builds the request from the formatted location, and ApiCall parses the response as
        // Companies. Success only logs and errors are logged as warnings, so the outcome does not
        // change this screen.
        HttpRequest call = ApiRequests.execute(new HttpRequest(ApiRequests.formatLocation(location)), getContext());
        ApiCall<Companies> request = new ApiCall<>(call, Companies.class);

        new TaskBuilder<Companies>()
                .onSuccess(new TaskCallbacks.SuccessCallback<Companies, VoidResultCallback<Companies>>() {
                    @Override
                    public void onSuccess(Companies companies, VoidResultCallback<Companies> handle) {
                        Log.d("preloadCompanies", "done");
                    }
                })
                .onError(PermissionSetupFragment::logPreloadError)
                .start(request);
    }

    private static void logPreloadError(Exception exception) {
        Log.w("preloadCompanies", "preload companies request", exception);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((Toolbar)findView(R.id.toolbar)).setNavigationOnClickListener(this::onBackClick);

        View.OnClickListener locationPermissionListener = this::onLocationPermissionClick;
        findView(R.id.permissionLocation).setOnClickListener(locationPermissionListener);
        findView(R.id.iLocationPermission).setOnClickListener(locationPermissionListener);

        // Computed once when the views are built and shared by both phone-permission click
        // targets, which request it under code 36.
        String[] filteredPermissionArr = MediaUtils.filterPermissions(PermissionHelper.requiredPermissions(), Manifest.permission.CALL_PHONE);
        View.OnClickListener phonePermissionListener = view -> onCallPermissionClick(filteredPermissionArr, view);
        findView(R.id.permissionPhone).setOnClickListener(phonePermissionListener);
        findView(R.id.iPhonePermission).setOnClickListener(phonePermissionListener);

        // Hidden below Android 13 to match updateChecklistState, which treats notifications as
        // granted there.
        findView(R.id.permissionNotificationsGroup).setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? View.GONE : View.VISIBLE);
        View.OnClickListener notificationsPermissionListener = this::onNotificationPermissionClick;
        findView(R.id.permissionNotifications).setOnClickListener(notificationsPermissionListener);
        findView(R.id.iNotificationsPermission).setOnClickListener(notificationsPermissionListener);

        PhoneSetupFragment.setupPhoneNumberInput(findView(R.id.type), findEditText(R.id.etPhone));

        // Every edit saves the trimmed text as the phone number and refreshes the checklist.
        // tBadPhone is shown whenever the field currently has an error set.
        findEditText(R.id.etPhone).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                EditText t  = findEditText(R.id.etPhone);
                AppPrefs.setSavedPhone(getContext(), t.getText().toString().trim());
                updateChecklistState();

                boolean hasError = t.getError() != null;
                findView(R.id.tBadPhone).setVisibility(hasError ? View.VISIBLE : View.GONE);
            }
        });

        // confirmPhone is the only path to the terms dialog, and so the only way termsAccepted
        // becomes true.
        findView(R.id.confirmPhone).setOnClickListener(this::onSendClick);

        View.OnClickListener helpListener = this::onHelpClick;
        findView(R.id.support).setOnClickListener(helpListener);

        continueButton = findView(R.id.next);
        continueButton.setOnClickListener(this::onContinueClick);

        // The first refresh sets icons, errors and the button, and starts locating if permission
        // was already granted.
        updateChecklistState();
    }

    private void onBackClick(View v) {
        getParentFragmentManager().popBackStack();
    }

    private void onLocationPermissionClick(View v) {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 37);
    }

    private void onCallPermissionClick(String[] permissions, View v) {
        requestPermissions(permissions, 36);
    }

    private void onNotificationPermissionClick(View v) {
        requestPermissions(new String[]{ Manifest.permission.POST_NOTIFICATIONS }, 38);
    }

    private void onTermsAccepted(DialogInterface dialog, int which) {
        termsAccepted = true;
        updateChecklistState();
    }

    private void onSendClick(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        EditText editText = findEditText(R.id.etPhone);

        // The first tap tags the field and sets its text to itself, which fires the text watcher
        // to save the number and show any error, then returns; a later tap opens the terms dialog.
        // setTag(true) autoboxes to the cached Boolean.TRUE, so the identity comparison matches
        // after that first tap.
        if (editText.getTag() != Boolean.TRUE) {
            editText.setTag(true);
            editText.setText(editText.getText().toString());
            return;
        }

        String s = getString(R.string.permissions_phone_terms_content);
        // The terms text must contain the ${NUMBER} placeholder. split gives the parts before and
        // after it, and the saved phone is inserted between them in bold; without the placeholder,
        // split[1] would not exist.
        String[] split = s.split("\\$\\{NUMBER\\}");

        // Reads the number saved by the text watcher rather than the field itself.
        String phone = AppPrefs.getSavedPhone(getContext());
        CharSequence charSequence = TextUtils.concat(split[0], "   ", Html.fromHtml("<b>" + phone + "</b>"), split[1]);
        new AlertDialog.Builder(v.getContext())
                .setTitle(R.string.permissions_phone_terms_title)
                .setMessage(charSequence)
                .setNegativeButton(R.string.permissions_phone_terms_decline, null)
                .setPositiveButton(R.string.permissions_phone_terms_accept, this::onTermsAccepted)
                .show();
    }

    private void onHelpClick(View v) {
        Navigator.navigate(this, HelpDestinations.create(this));
    }

    private void onContinueClick(View v) {
        // clear the back stack
        for (int i = 0; i < getParentFragmentManager().getBackStackEntryCount(); i++) {
            getParentFragmentManager().popBackStack();
        }

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(requireView().getWindowToken(), 0);

        // push the correct fragment to navigation (either companies or home)
        LocalServiceRegion region = viewModel.getRegion().getValue();
        if (region != null) {
            Navigator.navigateWithBackStack(this, LocalServicesFragment.newInstance(region, true, false), false);
        } else {
            IntroPreferences.setIntroCompleted(v.getContext(), true);
            Navigator.navigateWithBackStack(this, HomeFragment.newInstance(), false);
        }
    }

    public static BaseFragment newInstance() {
        return new PermissionSetupFragment();
    }
}

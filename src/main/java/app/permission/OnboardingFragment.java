/*
 * Shows the beacon status monitor's verdict as text, with a button that opens the system's details
 * page for this app. initViews only wires the button; the text is filled in refreshData, which
 * asks the monitor again each time it runs.
 */
package app.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import base.BaseFragment;
import ch.caldevik.echo112.R;
import ch.caldevik.echo112.eid.beacon.scanner.BeaconStatusMonitor;

/**
 * Lists what keeps the medical ID's beacon from working, and opens the app's settings to fix it.
 */
public class OnboardingFragment extends BaseFragment {

    public OnboardingFragment() {
        super(R.layout.fragment_beacon_status);
    }

    public static BaseFragment newInstance() {
        return new OnboardingFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findView(R.id.beacon_status_settings).setOnClickListener(this::onSettingsClicked);
    }

    @Override
    public void refreshData() {
        BeaconStatusMonitor monitor = BeaconStatusMonitor.Companion.getInstance(requireContext());
        // The boolean picks the text: true shows the fixed OK string, false the message the
        // monitor builds.
        boolean noError = monitor.refreshErrorTracking();
        findTextView(R.id.beacon_status_text).setText(noError ? getString(R.string.beacon_status_ok) : monitor.buildErrorMessage());
    }

    private void onSettingsClicked(View v) {
        // The package Uri makes the settings screen open on this app's own page rather than on the
        // list of all apps.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().getPackageName(), null)));
    }
}

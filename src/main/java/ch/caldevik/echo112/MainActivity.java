/*
 * Main screen that shows the start fragment, checks Google Play Services, registers for push and
 * starts tracking, then handles the launch intent and any later intents. onNewIntent acts on one
 * of three boolean extras, checked in order: placing the pending emergency call that
 * SmsSentReceiver's notification requests, opening the medical ID screen, or resetting to beacon
 * onboarding. Once handled, the intent is replaced with an empty one.
 */
package ch.caldevik.echo112;

import app.soltevex.ui.SolteVexFragment;
import app.soltevex.ui.HomeViewModel;
import app.soltevex.ui.MedicalIdFragment;

import app.permission.OnboardingFragment;

import base.BaseActivity;
import base.BaseFragment;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import playservices.PlayServices;

import ch.caldevik.echo112.net.push.PushService;

import app.ui.HomeFragment;
import app.ui.MenuFragment;

import app.emergency.IntroPreferences;

import util.Navigator;

import tracking.Tracker;

public class MainActivity extends BaseActivity {
    private void checkPlayServices() {
        final PlayServices playServices = PlayServices.getInstance();

        // A result of 0 is treated as available; any other code is logged and, when the user can
        // fix it, shown as an error dialog with request code 1.
        int resultCode = playServices.isAvailable(this);
        if (resultCode == 0) {
            return;
        }

        Log.e("Google Play Services", "not available: " + playServices.getErrorString(resultCode));

        if (playServices.isUserResolvable(resultCode)) {
            Dialog dialog = playServices.getErrorDialog(this, resultCode, 1);
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_main);

        // The start fragment is added only on first creation; after recreation the fragment
        // manager restores it. Whether the intro is completed decides between HomeFragment and
        // MenuFragment. It is attached at once, so the launch intent below finds it.
        if (savedInstanceState == null) {
            if (IntroPreferences.isIntroCompleted(this)) {
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.a_content, HomeFragment.newInstance())
                    .commitNow();
            } else {
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.a_content, MenuFragment.newInstance())
                    .commitNowAllowingStateLoss();
            }
        }

        checkPlayServices();

        // register for push notifications
        PushService.registerIfNeeded(getApplicationContext());

        // tracking
        Tracker.instance.attach(this).start();

        // The launch intent goes through the same handler as later intents, so a notification that
        // starts the activity also triggers its call or navigation.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // check for pending calls and handle them here
        if (intent.getBooleanExtra("extra_execute_call", false)) {
            // call number
            final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Removes the notification with id 25, the id SmsSentReceiver posts under, once its
            // call is acted on; only the first matching extra of the three is handled.
            manager.cancel(25);

            final String number = intent.getStringExtra("extra_emergency_service_number");
            // The number "Demo" starts TestCallActivity with the location flag set, instead of a
            // phone call.
            if ("Demo".equals(number)) {
                // start demo call
                Intent demoIntent = new Intent(this, TestCallActivity.class);
                demoIntent.putExtra(TestCallActivity.EXTRA_LOCATION_SENT, true);
                startActivity(demoIntent);
            } else {
                // start call with number
                final String action;

                int permissionCheck = ContextCompat.checkSelfPermission(
                    MainActivity.this,
                    Manifest.permission.CALL_PHONE
                );

                // Without CALL_PHONE the dialer opens with the number filled in and the user must
                // press call; with it, ACTION_CALL dials at once.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    action = Intent.ACTION_DIAL;
                } else {
                    action = Intent.ACTION_CALL;
                }

                final Intent callIntent = new Intent(action);
                // e.g. the number "112" becomes the URI tel:112.
                callIntent.setData(Uri.parse("tel:" + number));
                startActivity(callIntent);
            }
        } else if (intent.getBooleanExtra("migrate_medical_id", false)) {
            // Acts only if the current content fragment is a HomeFragment; otherwise the extra is
            // ignored. It navigates from there to SolteVexFragment, then from that to
            // MedicalIdFragment.
            BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.a_content);
            if (current instanceof HomeFragment) {
                SolteVexFragment dst = SolteVexFragment.newInstance();
                Navigator.navigate(current, dst);
                Navigator.navigate(dst, MedicalIdFragment.newInstance(2));
            }
        } else if (intent.getBooleanExtra("beacon_resolve_error", false)) {
            // Clears the whole back stack, including the bottom entry, so the onboarding path
            // starts from the root fragment.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // mark welcome dialog as shown
            new ViewModelProvider(this).get(HomeViewModel.class).setWelcomeDialogShown(true);

            BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.a_content);

            SolteVexFragment dst = SolteVexFragment.newInstance();
            Navigator.navigate(current, dst);
            Navigator.navigate(dst, OnboardingFragment.newInstance());
        }

        // empty intent so we have no duplicate events
        setIntent(new Intent());
    }
}

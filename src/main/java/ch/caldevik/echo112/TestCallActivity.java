/*
 * Shows CallStatusFragment for a demo call and passes it the location-sent flag from the launching
 * intent.
 */
package ch.caldevik.echo112;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.CallStatusFragment;

import base.BaseActivity;

public class TestCallActivity extends BaseActivity {
    /**
     * The same key names the intent extra and the fragment argument.
     */
    public static String EXTRA_LOCATION_SENT = "locationSended";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_activity_main);

        final boolean locationSent = getIntent().getBooleanExtra(EXTRA_LOCATION_SENT, false);

        // Only on first creation; after recreation the fragment manager restores the fragment with
        // its arguments.
        if (savedInstanceState == null) {
            final Bundle data = new Bundle();
            data.putBoolean(EXTRA_LOCATION_SENT, locationSent);

            final Fragment fragment = new CallStatusFragment();
            fragment.setArguments(data);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.a_content, fragment)
                    .commitAllowingStateLoss();
        }
    }
}

/*
 * Tests PhoneSetupFragment's phone field and country spinners on a plain BaseActivity, with CH as
 * the phone country. Setting the field's text triggers validation and storage at once, so each
 * test checks the error and AppPrefs right after setText. It runs with the Robolectric runner
 * directly, without the shared fixture.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.emergency.AppPrefs;
import base.BaseActivity;
import base.BaseFragment;
import ch.caldevik.echo112.R;

@RunWith(RobolectricTestRunner.class)
public class PhoneSetupFragmentTest {

    private BaseActivity activity;
    private EditText phone;

    @Before
    public void openSettings() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppPrefs.setPhoneCountryCode(activity, "CH");
        activity.setContentView(R.layout.a_activity_main);
        BaseFragment fragment = PhoneSetupFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.a_content, fragment).commitNow();
        phone = fragment.findEditText(R.id.et_phone);
    }

    @Test
    public void validNumberIsStoredUnderEachName() {
        // Surrounding spaces are trimmed. The valid number is stored in both getPhoneNumber and
        // getSavedPhone, and a later setUserPhoneNumber changes what getPhoneNumber returns.
        phone.setText(" 791234567 ");
        assertNull(phone.getError());
        assertEquals("791234567", AppPrefs.getPhoneNumber(activity));
        assertEquals("791234567", AppPrefs.getSavedPhone(activity));
        AppPrefs.setUserPhoneNumber(activity, "798887766");
        assertEquals("798887766", AppPrefs.getPhoneNumber(activity));
    }

    @Test
    public void tooLongNumberLosesItsLeadingZero() {
        // Ten digits with a leading zero become the nine-digit 791234567, which is also written
        // back into the field.
        phone.setText("079 123 45 67");
        assertNull(phone.getError());
        assertEquals("791234567", phone.getText().toString());
        assertEquals("791234567", AppPrefs.getPhoneNumber(activity));
    }

    @Test
    public void tooShortAndTooLongNumbersShowErrors() {
        // Starts from a valid number. Then four digits give the too-short message, and ten digits
        // without a leading zero give the too-long one.
        phone.setText("791234567");
        phone.setText("7912");
        assertEquals(activity.getString(R.string.err_invalid_phone_number_too_short), phone.getError().toString());
        phone.setText("7912345678");
        assertEquals(activity.getString(R.string.err_invalid_phone_number_too_long), phone.getError().toString());
    }

    @Test
    public void firstShortDigitsAreNotFlagged() {
        // Two digits raise no error yet.
        phone.setText("79");
        assertNull(phone.getError());
    }

    @Test
    public void phoneCountryFromSpinnerDecidesTheLengths() {
        Spinner countries = activity.findViewById(R.id.sp_countries);
        // Choosing AT stores it as the phone country, and a ten-digit number then passes, while
        // ten digits under CH are too long.
        countries.setSelection(indexOf(countries, "AT"));
        ShadowLooper.idleMainLooper();
        assertEquals("AT", AppPrefs.getPhoneCountryCode(activity));
        phone.setText("6641234567");
        assertNull(phone.getError());
    }

    @Test
    public void chosenCountryIsTheOneTheAppReads() {
        Spinner spinner = new Spinner(activity);
        // Built with null as the third argument. Selecting without animation and then idling lets
        // the spinner's listener store DE as both the country and the country code.
        PhoneSetupFragment.setupCountrySpinner(spinner, R.layout.country_spinner_item, null);
        activity.setContentView(spinner);
        ShadowLooper.idleMainLooper();
        spinner.setSelection(indexOf(spinner, "DE"), false);
        ShadowLooper.idleMainLooper();
        assertEquals("DE", AppPrefs.getCountry(activity));
        assertEquals("DE", AppPrefs.getCountryCode(activity));
    }

    @SuppressWarnings("unchecked")
    private static int indexOf(Spinner spinner, String countryCode) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((java.util.Map.Entry<String, ?>) spinner.getItemAtPosition(i)).getKey().equals(countryCode)) {
                return i;
            }
        }
        throw new AssertionError(countryCode);
    }
}

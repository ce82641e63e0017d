/*
 * Tests the personal contact form. Each test puts PersonalDataFragment into a plain BaseActivity
 * with the country set to CH and waits until the shared CategoriesViewModel reports results. One
 * test types into the fields and taps Send with real touch events, so a disabled button gets no
 * click. The other feeds a contact picker result through a RoboCursor and reads the fields back.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.emergency.AppPrefs;
import app.state.AreaState;
import app.viewmodel.CategoriesViewModel;
import app.viewmodel.StubFixture;
import base.BaseActivity;
import base.BaseFragment;
import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.NumberType;
import ch.caldevik.echo112.net.model.ServiceNumber;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;

public class PersonalDataFragmentTest extends StubFixture {

    private BaseActivity activity;
    private BaseFragment fragment;

    @Before
    public void openForm() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppPrefs.setCountry(activity, "CH", true);
        activity.setContentView(R.layout.a_activity_main);
        fragment = PersonalDataFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.a_content, fragment).commitNow();
        CategoriesViewModel viewModel = new ViewModelProvider(activity).get(CategoriesViewModel.class);
        // Continues only once await returns for the RESULTS status of the view model that the
        // fragment shares through the activity.
        await(() -> viewModel.getStatus().getValue() == AreaState.RESULTS);
    }

    @Test
    public void submitNeedsANameAndADigitInThePhone() {
        type(R.id.nameLayout, "Anna");
        // The phone holds no digit, so Send stays disabled and the tap saves nothing.
        type(R.id.phoneLayout, "+ -");
        assertFalse(fragment.findView(R.id.send).isEnabled());
        tap(fragment.findView(R.id.send));
        assertTrue(AppPrefs.getSavedNumbers(activity).isEmpty());

        type(R.id.surnameLayout, "Muster");
        // Now the phone holds digits. The saved entry uses the first name alone as its title and
        // keeps the phone exactly as typed, spaces included.
        type(R.id.phoneLayout, "079 123 45 67");
        tap(fragment.findView(R.id.send));
        List<ServiceNumber> saved = AppPrefs.getSavedNumbers(activity);
        assertEquals(1, saved.size());
        assertEquals(NumberType.PERSONAL, saved.get(0).getNumberType());
        assertEquals("Anna", saved.get(0).getTitle());
        assertEquals("079 123 45 67", saved.get(0).getPhoneNumber());
    }

    @Test
    public void pickedContactFillsTheFields() {
        tap(fragment.findView(R.id.pickContact));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker must ask for phone numbers, not for whole contacts.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.getData());

        Uri contact = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER));
        row.setResults(new Object[][]{{"Anna Muster", 1, "079 765 43 21"}});
        // The result URI resolves to this one-row cursor, which gives the name, a has-number flag
        // of 1 and the number.
        shadowOf(activity.getContentResolver()).setCursor(contact, row);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));

        assertEquals("Anna Muster", text(R.id.nameLayout));
        assertEquals("079 765 43 21", text(R.id.phoneLayout));
    }

    /**
     * Sets the text of the EditText inside the given TextInputLayout; text() reads it back the
     * same way.
     */
    private void type(int layout, String text) {
        ((TextInputLayout) fragment.findView(layout)).getEditText().setText(text);
    }

    private String text(int layout) {
        return ((TextInputLayout) fragment.findView(layout)).getEditText().getText().toString();
    }

    /**
     * A finger's tap: a disabled view takes it without clicking.
     */
    private static void tap(View view) {
        // Both events share one timestamp and land at (1, 1) inside the view. Dispatching them,
        // unlike performClick, goes through the view's enabled check.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the work queued by the click before the test asserts.
        ShadowLooper.idleMainLooper();
    }
}

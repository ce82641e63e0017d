/*
 * Drives the onboarding flow end to end in MainActivity under Robolectric, starting from the menu
 * screen that setup() shows. Helpers read the fragment in R.id.a_content after running the main
 * looper, tap views on it, answer the checklist's permission requests, type and confirm a phone
 * number and accept the terms dialog. The tests chain these helpers in the order the screens
 * require. The first two tests check the navigation and when Continue is enabled. The third feeds
 * a location through the inherited feed and await, so Continue passes through local services
 * before home.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.emergency.AppPrefs;
import app.emergency.IntroPreferences;
import app.viewmodel.StubFixture;

import androidx.lifecycle.ViewModelProvider;

import localservices.LocalServicesFragment;
import localservices.LocalServicesViewModel;

import ch.caldevik.echo112.StartTest;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import ch.caldevik.echo112.MainActivity;
import ch.caldevik.echo112.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class OnboardingTest extends StubFixture {

    /**
     * Kept so the third test can recreate the activity. The activity field is then reassigned, and
     * every helper reads that field, so the helpers follow the new instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Idles the main looper first so fragment transactions queued by a previous click have
     * committed; otherwise the lookup could still return the old screen.
     */
    private BaseFragment current() {
        ShadowLooper.idleMainLooper();
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.a_content);
    }

    /**
     * Clicks the view on the screen now shown and returns whichever fragment is shown afterwards,
     * which is the same one if the click does not navigate.
     */
    private BaseFragment tap(int id) {
        current().findView(id).performClick();
        return current();
    }

    /**
     * Order matters: grantAll pairs index 0, 1 and 2 with its three result calls.
     */
    private static final String[] ALL = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS};

    /**
     * The grants as the system answers the checklist's three requests.
     */
    private void grantAll(BaseFragment checklist) {
        // Grants all three at the application level before the result callbacks, so permission
        // checks made while handling the results see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        checklist.onRequestPermissionsResult(37, new String[]{ALL[0]}, granted);
        checklist.onRequestPermissionsResult(36, new String[]{ALL[1]}, granted);
        checklist.onRequestPermissionsResult(38, new String[]{ALL[2]}, granted);
    }

    /**
     * Runs the looper after the click so the terms dialog, or the bad-number message, is in place
     * when the caller checks.
     */
    private void confirmNumber(BaseFragment checklist, String number) {
        checklist.findEditText(R.id.etPhone).setText(number);
        checklist.findView(R.id.confirmPhone).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the positive button of the newest dialog, so call it right after that dialog opens;
     * with no dialog showing, the cast or the button lookup fails the test.
     */
    private static void accept() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsSlidesContactChecklistToHome() {
        assertTrue(current() instanceof MenuFragment);
        // The slides run first, fourth, second, third: Continue on the first slide leads to the
        // fourth, and Previous on the fourth returns to the first.
        assertTrue(tap(R.id.settings) instanceof OnboardingFirstFragment);
        assertTrue(tap(R.id.btn_continue) instanceof OnboardingFourthFragment);
        assertTrue(tap(R.id.btn_previous_slide) instanceof OnboardingFirstFragment);
        assertTrue(tap(R.id.btn_continue) instanceof OnboardingFourthFragment);
        assertTrue(tap(R.id.btn_continue) instanceof OnboardingSecondFragment);
        assertTrue(tap(R.id.btn_continue) instanceof OnboardingThirdFragment);
        assertTrue(tap(R.id.btn_continue) instanceof ContactFragment);
        BaseFragment checklist = tap(R.id.contactButton);
        assertTrue(checklist instanceof PermissionSetupFragment);

        grantAll(checklist);
        // The leading zero is dropped: 0791234567 is stored as 791234567, which the terms message
        // must also show.
        confirmNumber(checklist, "0791234567");
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) terms.findViewById(android.R.id.message)).getText().toString().contains("791234567"));
        accept();
        assertEquals("791234567", AppPrefs.getPhoneNumber(activity));

        assertTrue(checklist.findView(R.id.next).isEnabled());
        assertTrue(tap(R.id.next) instanceof HomeFragment);
        assertTrue(IntroPreferences.isIntroCompleted(activity));
        // Reaching home leaves the back stack empty, so Back cannot return into the intro.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void continueWaitsForAllFourAndABadNumberBlocksIt() {
        // The menu's personal data entry opens the checklist directly, without the slides.
        BaseFragment checklist = tap(R.id.personalData);
        View next = checklist.findView(R.id.next);
        assertFalse(next.isEnabled());
        // With nothing granted, Continue is off and the location error shows.
        assertEquals(View.VISIBLE, checklist.findView(R.id.permissionLocationError).getVisibility());

        grantAll(checklist);
        // Permissions alone are not enough: the terms are still open, and their error shows.
        assertFalse(next.isEnabled());
        assertEquals(View.VISIBLE, checklist.findView(R.id.permissionTermsError).getVisibility());

        Dialog before = ShadowDialog.getLatestDialog();
        // A four-digit number is rejected before any terms dialog opens, so the newest dialog is
        // still the one from before.
        confirmNumber(checklist, "7912");
        assertEquals(View.VISIBLE, checklist.findView(R.id.tBadPhone).getVisibility());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(next.isEnabled());

        confirmNumber(checklist, "791234567");
        assertEquals(View.GONE, checklist.findView(R.id.tBadPhone).getVisibility());
        accept();
        assertTrue(next.isEnabled());
    }

    /**
     * A fix inside Bern's region while the checklist is open: Continue shows the region's numbers,
     * preselected; Confirm keeps them as favourites and ends the intro on home.
     */
    @Test
    public void aFixInARegionLeadsThroughItsLocalServicesToHome() throws Exception {
        BaseFragment checklist = tap(R.id.personalData);
        grantAll(checklist);
        // Bern's coordinates. The test goes on once a region appears in the view model shared
        // through the activity, so Continue will route to local services.
        feed(46.9480, 7.4474, "ch");
        LocalServicesViewModel regions = new ViewModelProvider(activity).get(LocalServicesViewModel.class);
        await(() -> regions.getRegion().getValue() != null);
        confirmNumber(checklist, "791234567");
        accept();

        // With a region known, Continue leads to local services instead of home, and the intro
        // stays incomplete until they are confirmed.
        BaseFragment services = tap(R.id.next);
        assertTrue(services instanceof LocalServicesFragment);
        List<String> texts = StartTest.texts(services.requireView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Bern", "City police Bern", "First responders Bern", "2 numbers will be added to your favourites")));
        assertFalse(IntroPreferences.isIntroCompleted(activity));

        // A number taken out stays out when the screen is rebuilt, as on rotation
        clickText(services.requireView(), "City police Bern");
        // Recreating replaces the activity, so the field is updated before current() runs.
        activity = controller.recreate().get();
        services = current();
        texts = StartTest.texts(services.requireView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("1 number will be added to your favourites"));

        // Confirm saves only the one number still selected and completes the intro.
        clickText(services.requireView(), "Confirm");
        assertTrue(current() instanceof HomeFragment);
        assertTrue(IntroPreferences.isIntroCompleted(activity));
        assertEquals(1, AppPrefs.getSavedNumbers(activity).size());
    }

    /**
     * Taps the view showing the text, or the nearest of its parents that takes taps (a card).
     */
    private static void clickText(View view, String text) {
        // found.get(0) throws when no view shows the text, which fails the test; when several
        // views match, the first one found is used.
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View tapped = found.get(0);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
    }
}

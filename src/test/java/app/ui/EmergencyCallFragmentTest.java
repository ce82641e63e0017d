/*
 * Runs the emergency call screen end to end against the stub from StubFixture. It covers a
 * check-in with the location and the user's phone number, the countdown ending in a dial or a
 * call, and the demo call. It also covers withdrawal on cancel or on leaving, a check-in without a
 * fix when location is denied, and the SMS fallback with its reminder notification when the
 * service is down. open builds a fresh activity and navigates from a blank home fragment to the
 * call screen, call adds the location permission and a fix in Bern, and run advances the looper
 * clock until a condition holds or 20 s pass.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.emergency.AppPrefs;
import app.emergency.EmergencyNumber;
import app.emergency.IntroPreferences;
import app.viewmodel.StubFixture;

import base.BaseActivity;

import ch.caldevik.echo112.MainActivity;
import ch.caldevik.echo112.R;

import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ch.caldevik.echo112.TestCallActivity;
import stub.EmergencyServiceStub;

import util.Navigator;

public class EmergencyCallFragmentTest extends StubFixture {

    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;

    /**
     * Opens the call screen for 112 from a screen in the main container, as Home does, with the
     * location permission held and a fix in Bern.
     */
    private EmergencyCallFragment call(String... granted) throws Exception {
        return call(new EmergencyNumber("Emergency", "112", null, R.drawable.ic_emergency), granted);
    }

    private EmergencyCallFragment call(EmergencyNumber number, String... granted) throws Exception {
        // The permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EmergencyCallFragment screen = open(number, granted);
        // The fix is fed after navigation, so the screen already exists when the location arrives.
        feed(46.9480, 7.4474, "ch");
        return screen;
    }

    private EmergencyCallFragment open(EmergencyNumber number, String... granted) {
        // Any extra permission, such as CALL_PHONE, is granted before the screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        activity.setContentView(R.layout.a_activity_main);
        Fragment home = new Fragment();
        // A blank fragment in the main container plays Home; Navigator replaces it and puts the
        // call screen on the back stack.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.a_content, home).commitNow();
        EmergencyCallFragment screen = (EmergencyCallFragment) EmergencyCallFragment.newInstance(number);
        // Navigator runs the transaction at once, so the returned screen is already attached.
        Navigator.navigate(home, screen);
        return screen;
    }

    /** Runs the main looper, its clock included, until the condition holds (the countdown runs in real time). */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        // Waits at most twenty seconds of wall time, then fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper clock 50 ms and sleeps 20 ms, giving work on other
            // threads time to post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private Intent started() {
        // Peeks without consuming, so repeated checks see the same intent until it is cleared.
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void checkinIsStoredAndCountdownDials() throws Exception {
        // The stub keeps check-ins across calls, so the tests compare against the count taken
        // before.
        int before = stub.checkins().size();
        AppPrefs.setPhoneCountryCode(RuntimeEnvironment.getApplication(), "CH");
        // Country CH, whose code is 41, with number 791234567 makes the check-in carry
        // +41791234567.
        AppPrefs.setPhoneNumber(RuntimeEnvironment.getApplication(), "791234567");
        call();
        run(() -> stub.checkins().size() > before);
        JsonObject checkin = stub.checkins().get(stub.checkins().size() - 1);
        assertEquals("112", checkin.get("numberCalled").getAsString());
        assertEquals(46.948, checkin.get("lat").getAsDouble(), 1e-6);
        assertEquals(7.4474, checkin.get("lon").getAsDouble(), 1e-6);
        assertEquals("CH", checkin.get("countryCode").getAsString());
        assertEquals("+41791234567", checkin.get("userPhoneNumber").getAsString());
        // Without CALL_PHONE the countdown ends in ACTION_DIAL for tel:112. Clearing the started
        // activities lets the second call be checked on its own.
        run(() -> started() != null);
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        assertEquals("tel:112", started().getDataString());
        shadowOf(activity).clearNextStartedActivities();

        call(Manifest.permission.CALL_PHONE);
        run(() -> started() != null);
        // With CALL_PHONE granted, the same flow places the call directly with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, started().getAction());
    }

    @Test
    public void demoNumberOpensTheDemoCall() throws Exception {
        // This six-argument number, ending in true, opens the test call activity flagged as having
        // sent the location, instead of dialling.
        call(new EmergencyNumber("Try a test call", "Location is off", "", R.drawable.ic_demo_call, 0, true));
        run(() -> started() != null);
        assertEquals(TestCallActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(started().getBooleanExtra(TestCallActivity.EXTRA_LOCATION_SENT, false));
    }

    @Test
    public void cancelAfterTheCheckinWithdrawsIt() throws Exception {
        int before = stub.checkins().size();
        EmergencyCallFragment screen = call();
        run(() -> stub.checkins().size() > before);
        // This button cancels while the countdown runs; the check-in count falling back shows the
        // check-in was withdrawn.
        screen.requireView().findViewById(R.id.emergency_call_button_call).performClick();
        run(() -> stub.checkins().size() == before);
        // Cancelling also removes the screen.
        assertTrue(screen.isRemoving() || !screen.isAdded());
    }

    /**
     * Leaving the screen withdraws the check-in, also one whose id comes only while away, and no
     * call goes out then; coming back checks in anew and calls.
     */
    @Test
    public void leavingWithdrawsTheCheckinAndComingBackCallsAgain() throws Exception {
        int before = stub.checkins().size();
        call();
        run(() -> stub.checkins().size() > before);
        // Pausing the activity while the check-in is pending; after nine real seconds no call has
        // started and the count is back where it began.
        controller.pause();
        long back = System.currentTimeMillis() + 9000;
        run(() -> System.currentTimeMillis() > back);
        assertNull(started());
        assertEquals(before, stub.checkins().size());

        // Resuming checks in once more, and the countdown dials again.
        controller.resume();
        run(() -> started() != null);
        assertEquals("tel:112", started().getDataString());
        assertEquals(before + 1, stub.checkins().size());
    }

    /**
     * Without the location permission the flow goes on after the location timeout: a check-in
     * without a fix, then the call.
     */
    @Test
    public void deniedLocationStillChecksInAndCalls() throws Exception {
        int before = stub.checkins().size();
        EmergencyCallFragment screen = open(new EmergencyNumber("Emergency", "112", null, R.drawable.ic_emergency));
        // Lets the screen issue its permission request before the denial is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // A denial is handed straight to the screen's permission callback.
        screen.onRequestPermissionsResult(81, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        run(() -> stub.checkins().size() > before);
        // The check-in sent after the location timeout has no lat field.
        assertFalse(stub.checkins().get(stub.checkins().size() - 1).has("lat"));
        // what was started so far: the permission request and the app's settings
        shadowOf(activity).clearNextStartedActivities();
        run(() -> started() != null);
        assertEquals(Intent.ACTION_DIAL, started().getAction());
    }

    /**
     * With the stub down the check-in of the call that open starts fails, and Yes texts it.
     */
    private void failCheckinAndSendSms(Callable<?> open) throws Exception {
        ComponentName sms = new ComponentName("com.example.sms", "sms.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        // Registers an SMS app with a SENDTO filter for smsto, so the texting intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sms, filter);
        // Seen here: once OkHttp's failed connects have run Kotlin's addSuppressed, the next test
        // with Conscrypt on fails to start (android.os.Build left uninitialised); starting
        // Conscrypt's Platform first avoids that.
        Class.forName("org.conscrypt.Platform", true, ClassLoader.getSystemClassLoader());
        // Stopping the stub makes the check-in fail; finally starts a fresh stub so later tests
        // have a service again.
        stub.stop();
        try {
            open.call();
            // Waits until the failure dialog is on screen, then presses Yes.
            run(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // This replaces the fixture's stub field, so later code in the test uses the new
            // instance.
            stub = EmergencyServiceStub.start(Paths.get("stubs/server/data"), Paths.get("target/stub.jks"));
        }
    }

    /**
     * The alarm set with the SMS fires SmsSentReceiver, which posts notification 25.
     */
    private Notification reminder() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's pending intent directly instead of waiting for it.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getNotification(25);
    }

    /**
     * Failed check-in: Yes texts it to the configured number, and 5 s later SmsSentReceiver
     * offers the call in notification 25.
     */
    @Test
    public void failedCheckinFallsBackToSms() throws Exception {
        failCheckinAndSendSms(this::call);
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        // The text goes to the configured number, and its body starts with the fed latitude and
        // longitude separated by semicolons.
        assertEquals("smsto:+41000000000", text.getDataString());
        assertTrue(text.getStringExtra("sms_body").startsWith("46.948;7.4474;"));

        Notification reminder = reminder();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder's channel is registered with the notification manager.
        assertEquals(reminder.getChannelId(), notifications.getNotificationChannel(reminder.getChannelId()).getId());
        // The second action reopens MainActivity with the call flag and the number to call.
        Intent callAction = shadowOf(reminder.actions[1].actionIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), callAction.getComponent().getClassName());
        assertTrue(callAction.getBooleanExtra("extra_execute_call", false));
        assertEquals("112", callAction.getStringExtra("extra_emergency_service_number"));

        // The first action dismisses the reminder, so notification 25 is gone afterwards.
        reminder.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(25));
    }

    /**
     * Home's no-location banner starts a test call; the SMS reminder's call action opens the demo.
     */
    @Test
    public void homeTestCallReminderOpensTheDemo() throws Exception {
        // With the intro marked done, MainActivity opens on Home and its banner.
        IntroPreferences.setIntroCompleted(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner's first child is the control that starts the test call.
        View banner = activity.<ViewGroup>findViewById(R.id.home_permission_banner).getChildAt(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        failCheckinAndSendSms(() -> {
            banner.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The location is fed only after the tap, once the call screen exists.
            feed(46.9480, 7.4474, "ch");
            return null;
        });
        Intent callAction = shadowOf(reminder().actions[1].actionIntent).getSavedIntent();
        // Starting MainActivity with the reminder's call intent leads to the test call activity,
        // not a real call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, callAction).setup().get();
        assertEquals(TestCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

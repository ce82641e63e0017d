/*
 * Runs the screen shown while an emergency number is being called, in up to four stages: wait for
 * a location fix, send a checkin to a server, count down five seconds, then open the dialer, or a
 * test-call screen for test numbers. onResume starts the flow, either with requestLocation or
 * directly with startCountdownTimer. A good fix from onLocationUpdate, or the location timeout,
 * calls submitCheckin. A successful checkin starts the countdown, and the countdown ends in
 * dialEmergency. If the checkin fails, the user may send its text by SMS; if there is no fix, the
 * call goes ahead without it. countdownStartTime, lastLocation, checkinId, callLaunched and the
 * uiHandler queue are shared across these steps, and onPause resets them so the next onResume can
 * start over.
 */
package app.ui;

import base.BaseFragment;

import app.api.ApiRequests;

import app.requests.ApiCall;
import app.requests.TaskBuilder;
import app.requests.TaskCallbacks;
import app.requests.TimedTask;
import app.requests.VoidResultCallback;

import app.viewmodel.CompanyViewModel;

import app.http.CancelRequest;
import app.http.HttpRequest;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.SmsSentReceiver;
import ch.caldevik.echo112.TestCallActivity;
import ch.caldevik.echo112.net.model.Checkin;
import ch.caldevik.echo112.net.model.NumberType;
import ch.caldevik.echo112.net.model.ServiceNumber;

import com.google.android.gms.maps.SupportMapFragment;

import util.BundleBuilder;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.PermissionHelper;
import util.StringUtils;

import app.map.MapController;

import app.emergency.AppPrefs;
import app.emergency.EmergencyConfig;
import app.emergency.EmergencyNumber;

public class EmergencyCallFragment extends BaseFragment {
  /**
   * The two factories each set exactly one of these keys; onCreate checks for
   * ARG_EMERGENCY_SERVICE first and otherwise reads the demo key.
   */
  private static final String ARG_EMERGENCY_SERVICE = "argEmergencyService";
  private static final String ARG_EMERGENCY_SERVICE_DEMO = "argEmergencyServiceDemo";

  /**
   * Matched in onRequestPermissionsResult to tell the location permission answer apart.
   */
  private static final int REQUEST_LOCATION_PERMISSION = 81;

  // Time to wait for location updates until we decide to count down and don't wait any longer.
  private static final int LOCATION_TIMEOUT_MILLIS = 12 * 1000;

  private View infoCard;
  private View cancelButton;
  private View dismissButton;
  private TextView hintText;
  private TextView countdownText;
  private View stage1View;
  private View stage2View;
  private View stage3View;
  /**
   * True for test emergency numbers or demo services; in stage 4 it shows the hint text and
   * removes the info card margins.
   */
  private boolean demoMode;

  /**
   * Zero means no checkin has been submitted in the current run. submitCheckin sets it to the
   * wall-clock time, refuses to run while it is non-zero, and startCountdownTimer waits until
   * startDelayMillis after it. onPause and the SMS fallbacks reset it to 0.
   */
  private long countdownStartTime;
  /**
   * Minimum time in milliseconds that stage 1 stays up after location is requested, and that stage
   * 2 stays up before the countdown. It is 5000 for test numbers and demo services, and 3000
   * otherwise.
   */
  private long startDelayMillis;

  private ServiceNumber demoService;
  private EmergencyNumber emergencyService;
  private MapController mapController;

  /**
   * Taken from the activity's ViewModelProvider, so it is shared with the activity; it supplies
   * the location and address LiveData.
   */
  private CompanyViewModel locationViewModel;
  /**
   * Non-null only while the countdown runs; startCountdownTimer refuses a second start while it is
   * set.
   */
  private Timer countdownTimer;
  /**
   * Set when submitCheckin runs with no fix; it selects the stage 1 cross and the no-GPS titles,
   * and tells TestCallActivity that no location was sent.
   */
  private boolean locationUnavailable = false;
  /**
   * Set when the call goes ahead without a delivered checkin (no fix, SMS declined or no SMS app),
   * and cleared when a checkin succeeds; it drives the stage 2 cross and the test-call extra.
   */
  private boolean fallbackActive = false;
  /**
   * All delayed work goes through this handler: the location and request timeouts, submit retries
   * and delayed countdown starts. That lets onPause drop all of it with one
   * removeCallbacksAndMessages call.
   */
  private final Handler uiHandler = new Handler();

  /**
   * Most accurate fix seen while waitingForLocation was true; it stays null until one arrives.
   */
  private Location lastLocation;
  /**
   * Wall-clock time at which location was requested with permission already granted; it stays 0 if
   * the permission was never present at that point.
   */
  private long locationRequestTime;

  /**
   * Only while this is true does onLocationUpdate store fixes and possibly submit. submitCheckin
   * and onResume clear it, and requestLocation sets it again.
   */
  private boolean waitingForLocation = false;
  /**
   * Copied from the service's isCancelable in initViews; it chooses the stage 3 title.
   */
  private boolean canCancel = true;
  /**
   * Kept as a single instance so submitCheckin can remove exactly this pending timeout from
   * uiHandler.
   */
  private final Runnable locationTimeoutTask = () -> onLocationTimeout();

  /**
   * Stores the number under ARG_EMERGENCY_SERVICE; onCreate reads it back with getSerializable and
   * casts it to EmergencyNumber.
   */
  public static BaseFragment newInstance(final EmergencyNumber serviceNumber) {
    final Bundle args = new BundleBuilder().put(ARG_EMERGENCY_SERVICE, serviceNumber).build();
    final EmergencyCallFragment fragment = new EmergencyCallFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stores the service under the demo key, which sends onCreate down its demoService branch.
   */
  public static BaseFragment newDemoInstance(final ServiceNumber serviceNumber) {
    final Bundle args = new BundleBuilder().put(ARG_EMERGENCY_SERVICE_DEMO, serviceNumber).build();
    final EmergencyCallFragment fragment = new EmergencyCallFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Combines the current fix, the view model's address and the stored country and personal number
   * into a Checkin. Location fields are null without a fix, and a missing address becomes an empty
   * string. The locale is joined as language-country, for example "de" and "CH" give "de-CH".
   */
  private Checkin buildCheckinRequest() {
    final String countryCode = AppPrefs.getCountryCode(getContext());
    final Checkin checkinEntity;
    // The LiveData itself is checked for null first; its value can still be null, which
    // formatAddress accepts.
    final LiveData<Address> addressLevelData = locationViewModel.getAddress();
    Address address = null;
    if (addressLevelData != null) {
      address = locationViewModel.getAddress().getValue();
    }
    final String addressString = formatAddress(address);
    // After onCreate exactly one of emergencyService and demoService is set. Test numbers report
    // type DEMO and the phone "demo" in place of their real values.
    if (emergencyService != null) {
      checkinEntity =
              new Checkin(
                      lastLocation != null ? lastLocation.getAltitude() : null,
                      addressString,
                      emergencyService.isTest() ? NumberType.DEMO : emergencyService.getNumberType(),
                      AppPrefs.getPersonalNumber(getContext()),
                      lastLocation != null ? (double) lastLocation.getAccuracy() : null,
                      lastLocation != null ? lastLocation.getLongitude() : null,
                      lastLocation != null ? lastLocation.getLatitude() : null,
                      Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry(),
                      emergencyService.isTest() ? "demo" : emergencyService.getPhone(),
                      emergencyService.getCompanyId(),
                      countryCode);
    } else {
      // Demo-service branch: the phone becomes "demo" for demo entries, and the number id is sent
      // as the company id.
      checkinEntity =
              new Checkin(
                      lastLocation != null ? lastLocation.getAltitude() : null,
                      addressString,
                      demoService.getNumberType(),
                      AppPrefs.getPersonalNumber(getContext()),
                      lastLocation != null ? (double) lastLocation.getAccuracy() : null,
                      lastLocation != null ? lastLocation.getLongitude() : null,
                      lastLocation != null ? lastLocation.getLatitude() : null,
                      Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry(),
                      demoService.isDemo() ? "demo" : demoService.getPhoneNumber(),
                      (int) demoService.getNumberId(),
                      countryCode);
    }
    return checkinEntity;
  }

  // Launch the phone call
  private void dialEmergency() {
    // This can run from a posted runnable after the fragment left its activity, so nothing is
    // launched then.
    if (!this.isAdded()) {
      return;
    }
    // Set before launching so that onResume shows stage 4 and onPause keeps the checkin instead of
    // withdrawing it.
    callLaunched = true;

    // Check if we should launch a test call activity
    if (emergencyService != null && emergencyService.isTest()) {
      // Test numbers open TestCallActivity, telling it whether location went out. Request code 13
      // is matched in onActivityResult to show stage 4.
      final Intent testCallIntent = new Intent(this.getActivity(), TestCallActivity.class);
      testCallIntent.putExtra(
              TestCallActivity.EXTRA_LOCATION_SENT, !fallbackActive && !locationUnavailable);
      testCallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivityForResult(testCallIntent, 13);
    } else {
      // Launch the phone app either using ACTION_DIAL so that the user as to press the call button
      // manually or using a simple ACTION_CALL call if we have the permission.
      final boolean hasCallPermission =
              ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
      // With CALL_PHONE granted the call starts directly; otherwise the dialer opens prefilled and
      // the user must press call.
      final String action = (hasCallPermission) ? Intent.ACTION_CALL : Intent.ACTION_DIAL;

      // The number comes from emergencyService when set, otherwise from demoService.
      final Intent intent =
              new Intent(action)
                      .setData(
                              Uri.parse(
                                      "tel:"
                                              + ((emergencyService != null)
                                              ? emergencyService.getPhone()
                                              : demoService.getPhoneNumber())))
                      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }

  /**
   * Set by onPause when the user leaves before the checkin id is known, so the success handler can
   * withdraw the checkin once the id arrives.
   */
  private boolean cancelOnResume = false;
  /** The success handler may withdraw the checkin after the fragment was detached. */
  private Context appContext;
  /**
   * Posts the checkin with a 5-second task timeout, plus a separate 5-second requestTimeoutTask
   * that cancels the handle. Success stores the id and starts the countdown. With silent true,
   * errors are dropped; that mode is used for the extra checkin sent when the countdown starts for
   * services that skip location.
   */
  private void sendCheckin(final Checkin checkinRequest,  final boolean silent) {
    // Every new send starts with no withdrawal pending.
    cancelOnResume = false;

    final HttpRequest request = ApiRequests.execute(
            new HttpRequest("https://api.checkin-service.example/v3/checkin", checkinRequest),getContext()
    );
    Log.d("request ", request.toString() );
    // The handle returned by execute is kept in checkinCall so requestTimeoutTask can cancel it.
    final TimedTask task = new ApiCall<>(request,String.class);
    task.setTimeout(5000);
    checkinCall = task.execute();
    // Removed again in the success handler and in onCheckinError, so it fires only if neither has
    // run within 5 seconds.
    uiHandler.postDelayed(requestTimeoutTask,5000);
    new TaskBuilder<String>()
            .onSuccess(new TaskCallbacks.SuccessCallback<String, VoidResultCallback<String>>() {
              @Override
              public void onSuccess(String checkinId, VoidResultCallback<String> handle) {
                // Stored for cancelCheckinRequest, which needs the id to build the cancel URL.
                EmergencyCallFragment.this.checkinId = checkinId;
                Log.d("Checkin ID",""+EmergencyCallFragment.this.checkinId);
                fallbackActive = false;
                uiHandler.removeCallbacks(requestTimeoutTask);
                // The fragment paused before the checkin id arrived (see onPause), so the checkin
                // is withdrawn as soon as its id is known, and no countdown starts; onResume
                // starts the flow again.
                if (cancelOnResume) {
                  cancelOnResume = false;
                  cancelCheckinRequest();
                  return;
                }
                // Because submitCheckin already set countdownStartTime, the countdown waits for
                // whatever is left of startDelayMillis.
                startCountdownTimer();
              }
            })
            .onError(exception -> onCheckinError(silent, checkinRequest, exception))
            .start(task);
  }

  /**
   * Silent sends end here quietly. Otherwise the request timeout is dropped and the user is
   * offered the SMS route, or sent straight to fallback dialing when there is no fix.
   */
  private void onCheckinError(final boolean silent, final Checkin checkinRequest, final Exception t) {
    if (silent) {
      return;
    }

    t.printStackTrace();

    // Unable to send the checkin request automatic, let the user do it manually through SMS
    uiHandler.removeCallbacks(requestTimeoutTask);
    showSmsDialog(checkinRequest);
  }

  /**
   * Fires LOCATION_TIMEOUT_MILLIS after the request, so the flow goes on with the best fix so far,
   * or none.
   */
  private void onLocationTimeout() {
    Log.w("locationTimeout", "timeouted");
    submitCheckin();
  }

  /**
   * Leaving the back stack pauses the fragment, and onPause then withdraws the checkin if no call
   * was launched.
   */
  private void onCancelClick(final View view) {
    getParentFragmentManager().popBackStack();
  }

  /**
   * Shown instead of the cancel button in stage 4; onPause keeps the checkin because callLaunched
   * is set by then.
   */
  private void onDismissClick(final View view) {
    getParentFragmentManager().popBackStack();
  }

  /**
   * Cancel results are only logged; the id was already cleared in cancelCheckinRequest.
   */
  private static void onCancelSuccess(Void result, VoidResultCallback<Void> task) {
    Log.d("checkin","cancelled");
  }

  private static void onCancelFailure(Exception t) {
    Log.w("checkin", "cancellation request", t);
  }

  /**
   * Cancels the pending checkin handle if there is one and clears it, so a second run does
   * nothing.
   */
  private Runnable requestTimeoutTask = new Runnable() {
    @Override
    public void run() {
      Log.w("requestTimeout", "timeouted");
      if(checkinCall != null) {
        checkinCall.cancel();
        checkinCall = null;
      }
    }
  };

  /**
   * Uses appContext rather than getContext because this can run after the fragment was detached.
   * checkinId is cleared so the same checkin is not withdrawn twice.
   */
  private void cancelCheckinRequest() {
    Log.d("checkin", "cancelling for " + this.checkinId);
    new TaskBuilder<Void>()
            .onSuccess( EmergencyCallFragment::onCancelSuccess)
            .onError(EmergencyCallFragment::onCancelFailure)
            .start(new ApiCall<>(ApiRequests.execute(new CancelRequest(
            ApiRequests.buildCancelUrl(checkinId)),appContext
    ), Void.class));
    this.checkinId = null;
  }


  /**
   * Posted as a delayed retry by submitCheckin; onPause drops it with the rest of the handler
   * queue.
   */
  private void retrySubmitCheckin() {
    submitCheckin();
  }

  /**
   * Runs at most once per run: a non-zero countdownStartTime means it already submitted. Stage 1
   * is kept up until startDelayMillis after the location request.
   */
  private void submitCheckin() {
    waitingForLocation = false;
    if(!isAdded() || countdownStartTime != 0){
      return;
    }
    // waitTime equals locationRequestTime + startDelayMillis - now. For example, a request at T
    // with a fix at T+1000 and a 3000 ms delay retries after 2000 ms. A zero locationRequestTime
    // gives a negative wait and an immediate submit.
    final long timeToEnterActivity = System.currentTimeMillis() - startDelayMillis;
    final long waitTime = this.locationRequestTime - timeToEnterActivity;
    if(waitTime > 0){
      uiHandler.postDelayed(this::retrySubmitCheckin, waitTime);
      return;
    }
    // Marks the submission time that startCountdownTimer measures its delay from.
    countdownStartTime = System.currentTimeMillis();
    // A fix arrived or the timeout fired, so any pending timeout is no longer needed.
    this.uiHandler.removeCallbacks(locationTimeoutTask);
    if (this.lastLocation == null) {
      this.locationUnavailable = true;
    }
    updateStage(2,true);
    // Submit checkin request
    sendCheckin(buildCheckinRequest(), false);

  }

  /**
   * Opens an SMS app prefilled with the checkin text for the configured number, then marks the
   * call as launched. It schedules SmsSentReceiver for 5 seconds later with the service name and
   * number. Without an SMS app it falls back to dialing at once.
   */
  private void onSendSmsConfirmed(Checkin checkinRequest, DialogInterface dialog, int which) {
    Log.w("EmergencyCall", "sendSMS()");
    final String message = checkinRequest.toCheckinString();
    final String phoneNumber = EmergencyConfig.getInstance(this.getContext())
            .SendSMSPhoneNumber;
    final Intent smsIntent =
            new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("smsto:" + phoneNumber));
    smsIntent.putExtra("sms_body", message);
    if (smsIntent.resolveActivity(   getContext().getPackageManager()) == null) {
      // No SMS app is installed.
      // Continue with a simple dialing of the emergency number
      this.fallbackActive = true;
      // Reset to 0 so startCountdownTimer finds no start time in the future and begins at once.
      this.countdownStartTime = 0;
      this.startCountdownTimer();
    } else {
      callLaunched = true;
      startActivity(smsIntent);
      final AlarmManager alarmManager =
              (AlarmManager)
                      getContext().getSystemService(Context.ALARM_SERVICE);
      final Intent receiverIntent = new Intent(getContext(), SmsSentReceiver.class);
      // For test and demo entries the name extra carries the phone number instead of the name.
      if (emergencyService != null) {
        receiverIntent.putExtra(
                "extra_emergency_service_name",
                emergencyService.isTest() ? emergencyService.getPhone() : emergencyService.getName());
        receiverIntent.putExtra("extra_emergency_service_number", emergencyService.getPhone());
      } else {
        receiverIntent.putExtra(
                "extra_emergency_service_name",
                demoService.isDemo() ? demoService.getPhoneNumber() : demoService.getTitle());
        receiverIntent.putExtra("extra_emergency_service_number", demoService.getPhoneNumber());
      }
      // FLAG_CANCEL_CURRENT replaces any earlier broadcast with request code 0, so the receiver
      // gets only the latest extras.
      final PendingIntent pendingIntent =
              PendingIntent.getBroadcast(
                      getContext(), 0, receiverIntent,
                      PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      // ELAPSED_REALTIME_WAKEUP measures from boot time and can wake the device, so the broadcast
      // fires 5 seconds later even if the screen is off.
      alarmManager.set(
              AlarmManager.ELAPSED_REALTIME_WAKEUP,
              SystemClock.elapsedRealtime() + 5 * 1000,
              pendingIntent);
    }
  }

  /**
   * The user refused the SMS, so the call proceeds without a checkin and the countdown starts
   * immediately.
   */
  private void onSendSmsDeclined(DialogInterface dialog, int which) {
    fallbackActive = true;
    countdownStartTime = 0;
    startCountdownTimer();
  }

  /**
   * Shows a dialog asking the user to send a checkin message by themself.
   */
  private void showSmsDialog(Checkin checkin) {
    // The dialog needs a context from the attached fragment.
    if (!isAdded()) {
      return;
    }
    // Without a fix there is nothing useful to send by SMS, so the fallback countdown starts; it
    // still waits out the rest of startDelayMillis.
    if (lastLocation == null) {
      fallbackActive = true;
      startCountdownTimer();
    } else {
      new androidx.appcompat.app.AlertDialog.Builder(this.getContext())
              .setTitle(R.string.emergency_call_send_sms_title)
              .setMessage(R.string.emergency_call_send_sms_message)
              .setPositiveButton(
                      R.string.emergency_call_send_sms_ok,
                      (dialog, which) -> onSendSmsConfirmed(checkin, dialog, which))
              .setNegativeButton(
                      R.string.emergency_call_send_sms_cancel,
                      (dialog, which) -> onSendSmsDeclined(dialog, which))
              .setCancelable(false)
              .show();
    }
  }

  /**
   * Starts the five-second countdown once startDelayMillis has passed since countdownStartTime,
   * moving to stage 3. The timer first fires after 1 s and then every second. Starting from 5, the
   * ticks show 4, 3, 2, 1, 0, and the sixth tick, about 6 s in, stops the timer and dials.
   */
  private void startCountdownTimer() {
    if (!isAdded()) {
      return;
    }
    if (this.countdownTimer != null) {
      Log.e("startCountdown", "countdown already started");
      return;
    }

    // Delay the countdown while its start time still lies in the future.
    final long elapsedTime = System.currentTimeMillis() - startDelayMillis;
    // This works out to countdownStartTime + startDelayMillis - now; with countdownStartTime at 0
    // it is negative and the countdown starts now.
    final long timeTillCountdownStart = countdownStartTime - elapsedTime;
    if (timeTillCountdownStart > 0) {
      // onPause drops this delayed start, and resumeCountdown repeats every check when it fires.
      uiHandler.postDelayed(this::resumeCountdown, timeTillCountdownStart);
      return;
    }

    // Countdown starts now
    if (demoService != null
            && demoService.getNumberType() != null
            && demoService.getNumberType() == NumberType.SERVICE
            && !demoService.isSendLocation()) {
      sendCheckin(buildCheckinRequest(), true);
    }
    updateStage(3,true);
    // Shared between the Timer thread, which decrements it, and the lambdas posted to the main
    // thread.
    final AtomicInteger remainingTime = new AtomicInteger(5);
    countdownText.setText(Integer.toString(remainingTime.get()));
    this.stopCountdownTimer();
    this.countdownTimer = new Timer();
    this.countdownTimer.scheduleAtFixedRate(
            new TimerTask() {
              // Updates the countdown text and launches the phone call.
              // Must be called from the main thread.
              private void updateCountdown(final int remainingSeconds) {
                countdownText.setText(Integer.toString(remainingSeconds));
              }

              private void launchCall() {
                dialEmergency();
              }

              @Override
              public void run() {
                // This runs on the Timer thread, so view updates and the call are posted to the
                // main thread. If the fragment fails the isAdded() check, the timer also stops.
                // dialEmergency repeats that check before it dials.
                final int remainingSeconds = remainingTime.decrementAndGet();
                if (remainingSeconds >= 0 && isAdded()) {
                  countdownText.post(() -> updateCountdown(remainingSeconds));
                } else {
                  stopCountdownTimer();
                  countdownText.post(() -> launchCall());
                }
              }
            },
            1000,
            1000);
  }

  /**
   * Target of the delayed start posted by startCountdownTimer.
   */
  private void resumeCountdown() {
    this.startCountdownTimer();
  }

  /**
   * Shows stage 1 and starts waiting for fixes. Without permission it asks for it and arms no
   * timeout; onRequestPermissionsResult continues from there. Otherwise it records the request
   * time and arms the 12-second timeout.
   */
  private void requestLocation() {
    this.waitingForLocation = true;

    uiHandler.post(this::showInitialStage);
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(
              new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
              REQUEST_LOCATION_PERMISSION);
    } else {
      this.locationRequestTime = System.currentTimeMillis();
      uiHandler.postDelayed(locationTimeoutTask, LOCATION_TIMEOUT_MILLIS);
    }
  }

  /**
   * Stage 1 is shown without animation, since it is the starting state.
   */
  private void showInitialStage() {
    updateStage(1,false);
  }

  /**
   * Cancelling and nulling the timer lets startCountdownTimer start a fresh one later.
   */
  private void stopCountdownTimer() {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer.purge();
      countdownTimer = null;
    }
  }

  /**
   * Base64.decode throws on malformed input. If the bytes are not an image, BitmapFactory returns
   * null and the view gets no bitmap.
   */
  private void decodeBase64Image(String data, ImageView imageView) {
    final byte[] imageAsBytes = Base64.decode(data, Base64.DEFAULT);
    final Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

    imageView.setImageBitmap(bitmap);
  }

  /**
   * Update listener for the stage 3 animator, which steps the info card's top padding from its
   * current value down to 0.
   */
  private void applyPadding(final ValueAnimator animation) {
    final int padding = (int) animation.getAnimatedValue();
    this.infoCard.setPadding(0, padding, 0, 0);
  }

  /**
   * Stages are 1 locating, 2 sending the checkin, 3 counting down and 4 call launched. In each row
   * the spinner shows only while that stage is active. A tick or cross appears once the stage has
   * passed, and inactive titles shrink to 0.66. With animate false the durations are 0, so every
   * change applies at once.
   */
  private void updateStage(int stage,boolean animate) {
    if(!isAdded()){
      return;
    }


    final long animTime = (animate)? 400 : 0;
    final float activeTextScale = 1.0f;
    final float inactiveTextScale = 0.66f;
    final float activeAlpha = 1.0f;
    final float disabledAlpha = 0.0f;
    final float passiveAlpha = 0.75f;

    boolean active = stage == 1;
    stage1View.findViewById(R.id.emergency_call_progress_loading).animate()
            .alpha(active ? activeAlpha : disabledAlpha)
            .scaleX(active ? activeTextScale : inactiveTextScale)
            .scaleY(active ? activeTextScale : inactiveTextScale)
            .setDuration(animTime);

    View img_nok = stage1View.findViewById(R.id.emergency_call_progress_messageSentNO);
    View img = stage1View.findViewById(R.id.emergency_call_progress_messageSent);
    // After stage 1, a cross shows if no fix was available, and a tick otherwise.
    img_nok.animate().alpha((stage > 1 && locationUnavailable)? 1:0)
            .setDuration(animTime);

    img.animate().alpha((stage > 1 && !locationUnavailable)? 1:0)
            .setDuration(animTime);


    TextView tv= findView(R.id.emergency_call_progress_title_1);
    tv.setText((stage <= 1)?R.string.emergency_call_progress_locationService_1
            :(locationUnavailable)?R.string.emergency_call_progress_locationService_3_NGPS
            :R.string.emergency_call_progress_locationService_2);
    // The pivot sits at the left edge and vertical middle, so scaling shrinks the title toward its
    // start.
    tv.setPivotX(0);
    tv.setPivotY(tv.getHeight() / 2);
    tv.animate()
            .scaleX(active ? activeTextScale : inactiveTextScale)
            .scaleY(active ? activeTextScale : inactiveTextScale)
            .setDuration(animTime);

    findView(R.id.emergency_call_progress_line_1)
            .animate()
            .alpha(active?activeAlpha:passiveAlpha)
            .setDuration(animTime);

    active = stage == 2;
    stage2View.findViewById(R.id.emergency_call_progress_loading).animate()
            .alpha(active?activeAlpha:disabledAlpha)
            .scaleX(active?activeTextScale:inactiveTextScale)
            .scaleY(active?activeTextScale:inactiveTextScale)
            .setDuration(animTime);

    img_nok = stage2View.findViewById(R.id.emergency_call_progress_messageSentNO);
    img = stage2View.findViewById(R.id.emergency_call_progress_messageSent);
    // After stage 2, a cross shows when the call went ahead without a delivered checkin.
    img_nok.animate().alpha((stage > 2 && fallbackActive)? 1:0)
            .setDuration(animTime);

    img.animate().alpha((stage > 2 && !fallbackActive)? 1:0)
            .setDuration(animTime);

    tv= findView(R.id.emergency_call_progress_title_2);
    // The no-GPS text also shows when only location was missing, since the checkin then carried no
    // position.
    tv.setText((stage <= 2)?R.string.emergency_call_progress_networkService_1:
            (fallbackActive || locationUnavailable)?R.string.emergency_call_progress_networkService_3_NGPS
            :R.string.emergency_call_progress_networkService_2);

    tv.setPivotX(0.0f);
    tv.setPivotY(tv.getHeight() / 2);
    tv.animate()
            .scaleX(active ? activeTextScale : inactiveTextScale)
            .scaleY(active ? activeTextScale : inactiveTextScale)
            .setDuration(animTime);

    findView(R.id.emergency_call_progress_line_2)
            .animate()
            .alpha(active?activeAlpha:passiveAlpha)
            .setDuration(animTime);

    active = stage == 3;
    // The stage 3 tick shows only in stage 4, and its cross is never shown.
    View view = stage3View.findViewById(R.id.emergency_call_progress_messageSent);
    view.setVisibility((stage == 4)?View.VISIBLE:View.GONE);

    view = stage3View.findViewById(R.id.emergency_call_progress_messageSentNO);
    view.setVisibility(View.GONE);


    stage3View.findViewById(R.id.emergency_call_progress_loading)
            .animate()
            .alpha(active ? activeAlpha : disabledAlpha)
            .scaleX(active ? activeTextScale : inactiveTextScale)
            .scaleY(active ? activeTextScale : inactiveTextScale)
            .setDuration(animTime);

    tv= findView(R.id.emergency_call_progress_title_3);
    // Titles up to stage 3 use the cancelable wording only when the service allows cancelling.
    tv.setText((stage <=3 && canCancel)?R.string.emergency_call_progress_callService_1:R.string.emergency_call_progress_callService_2);
    tv.setPivotX(0.0f);
    tv.setPivotY(tv.getHeight() / 2);
    tv.animate()
            .scaleX(active ? activeTextScale : inactiveTextScale)
            .scaleY(active ? activeTextScale : inactiveTextScale)
            .setDuration(animTime);

    findView(R.id.emergency_call_progress_line_3)
            .animate()
            .alpha(active?activeAlpha:passiveAlpha)
            .setDuration(animTime);

    // In stage 4 the dismiss button replaces the cancel button, and demo mode also shows the hint
    // and drops the info card margins.
    active = stage == 4;
    if(active && demoMode){
      final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoCard.getLayoutParams();
      lp.setMargins(0,0,0,0);
      infoCard.setLayoutParams(lp);
    }
    cancelButton.setVisibility(active ?View.GONE:View.VISIBLE);
    dismissButton.setVisibility(active ?View.VISIBLE:View.GONE);
    hintText.setVisibility(active && demoMode?View.VISIBLE:View.GONE);
    // Entering stage 3 shrinks the info card's top padding to 0, then fades the countdown in. The
    // end listener rechecks isAdded before touching views.
    if(stage == 3){
      final ValueAnimator animator =
              ValueAnimator.ofInt(
                      infoCard.getPaddingTop(), 0);
      animator.setInterpolator(new DecelerateInterpolator());
      animator.addUpdateListener(EmergencyCallFragment.this::applyPadding);
      animator.addListener(
                      new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                          // The animation can end after the fragment failed the isAdded() check, so
                          // views are not touched then.
                          if (!isAdded()) {
                            return;
                          }
                          countdownText.setVisibility(View.VISIBLE);
                          countdownText.setAlpha(0f);
                          countdownText.animate().alpha(1f).setDuration(animTime);
                        }
                      });
              animator.setDuration(animTime);
              animator.start();

    }else {
      // In every other stage the countdown is hidden and any running fade is stopped.
      countdownText.setVisibility(View.GONE);
      countdownText.animate().cancel();
    }
  }

  /**
   * Handle of the pending checkin request; requestTimeoutTask cancels it and sets it back to null.
   */
  private VoidResultCallback.CancelHandle checkinCall;
  /**
   * Server id of the current checkin; null when none arrived yet or it was already withdrawn.
   */
  private String checkinId = null;
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // 13 is the request code used for TestCallActivity in dialEmergency; the result code is not
    // checked.
    if(requestCode == 13){
      Log.d("update success ", "in activity res" );
      updateStage(4, true);

    }
  }

  /**
   * Set once the dialer, test call or SMS app has been opened. It makes onResume show stage 4 and
   * stops onPause from withdrawing the checkin.
   */
  private boolean callLaunched = false;

  @Override
  public void onResume() {
    super.onResume();

    // Cleared first so fixes arriving before the flow restarts are ignored; requestLocation sets
    // it again.
    this.waitingForLocation = false;

    // Back from a call or SMS app: only the final stage is shown, and nothing is sent again.
    if(callLaunched) {
      Log.d("update success ", "in resume" );
      updateStage(4, true);

    } else if(demoService == null || demoService.isDemo() || demoService.isSendLocation()){
      if(emergencyService == null || emergencyService.isSendLocation()) {
        this.requestLocation();
      }else{
        this.startCountdownTimer();
      }
    } else {
      this.startCountdownTimer();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Stops every pending timeout, retry and delayed countdown start, and the countdown, so none
    // of them fires while paused. onResume restarts the flow from its current state.
    uiHandler.removeCallbacksAndMessages(null);
    stopCountdownTimer();
    // A checkin is withdrawn only when the user leaves before a call or SMS was launched. If its
    // id is still unknown, the success handler withdraws it once the id arrives. Either way the
    // next submitCheckin sends a new one.
    if(!callLaunched) {
      countdownStartTime = 0;
      if (checkinId != null) {
        this.cancelCheckinRequest();
      } else {
        cancelOnResume = true;
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_emergency_call;
  }

  // Called whenever the CompanyViewModel updates the last location.
  public void onLocationUpdate(final Location location) {
    // The map is updated with every fix, but fixes are stored only while waiting.
    if (location == null) {
      return;
    }

    mapController.updateLocation(location);
    if (waitingForLocation) {
      // A fix replaces the stored one only if its accuracy radius is the same or smaller. For
      // example, a 30 m fix is kept without submitting, and a later 15 m fix that is 10 s old
      // submits.
      if(lastLocation == null || location.getAccuracy() <= lastLocation.getAccuracy()){
        lastLocation = location;
        // Submit the checkin directly when the fix is good (20m) and less than 1 minute old.
        if(location.getTime() > System.currentTimeMillis() - 60 * 1000 && lastLocation.getAccuracy() < 20f){
          this.submitCheckin();
        }
      }
    }
  }


  @Override
  protected void initViews(final Bundle savedInstanceState) {
    final View mapLayout =
            findView(R.id.emergency_call_map);
    final View overlay = findView(R.id.emergency_call_overlay);
    mapController =
            MapController.create((SupportMapFragment)
                                    getChildFragmentManager().findFragmentById(R.id.emergency_call_googleMap),
                    mapLayout,
                    overlay);
    stage1View = findView(R.id.emergency_call_progress_1);
    stage2View = findView(R.id.emergency_call_progress_2);
    stage3View = findView(R.id.emergency_call_progress_2c);
    countdownText =
            stage3View.findViewById(
                    R.id.emergency_call_progress_countdown);
    infoCard = findView(R.id.emergency_call_info);
    final ImageView logo =
            infoCard.findViewById(R.id.emergency_call_info_logo);
    String text;
    String subtitle;
    if (demoService != null) {
      infoCard.setVisibility(View.GONE);
      // From here infoCard refers to the demo card, so the later padding animation and margin
      // change act on it.
      infoCard = findView(R.id.emergency_call_info_demo);
      infoCard.setVisibility(View.VISIBLE);
      final ImageView demoLogo =
              infoCard.findViewById(R.id.emergency_call_info_logo);
      demoService.bindImage(
              demoLogo,
              infoCard.findViewById(R.id.emergency_call_info_logo_back));
      text = demoService.getTitle();
      subtitle = demoService.getSubtitle();
      if (!demoService.isDemo() && !demoService.isSendLocation()) {
        View v= findView(R.id.emergency_call_progress_line_1);
        v.setVisibility(View.GONE);
        v= findView(R.id.emergency_call_progress_line_2);
        v.setVisibility(View.INVISIBLE);
      }
      if (demoService.getAdditionalInfo() != null) {
        findView(R.id.emergency_call_info_flag).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.emergency_call_info_flag_text))
                .setText(demoService.getAdditionalInfo());
      }
      canCancel = demoService.isCancelable();
    } else {
      text = emergencyService.getName();
      subtitle = emergencyService.getDisplayNumber();
      if (emergencyService.isTest()) {
        text = emergencyService.getDisplayNumber();
        subtitle = emergencyService.getName();
      }
      if (!emergencyService.isSendLocation()) {
        View v= findView(R.id.emergency_call_progress_line_1);
        v.setVisibility(View.GONE);
        v= findView(R.id.emergency_call_progress_line_2);
        v.setVisibility(View.INVISIBLE);
      }
      // Set the image, first try to get base64 image
      if (!StringUtils.isBlank(emergencyService.getImage())) {
        // A non-blank base64 image takes priority over the logo resource.
        decodeBase64Image(
                emergencyService.getImage(), logo);
      } else {
        // Use fallback image
        logo.setImageResource(emergencyService.getLogoResId());
      }
      canCancel = emergencyService.isCancelable();
    }
    //prevent to click on the infoCard
    infoCard.setClickable(false);

    ((TextView) infoCard.findViewById(R.id.emergency_call_areaName))
            .setText(text);
    ((TextView) infoCard.findViewById(R.id.emergency_call_phoneNumber))
            .setText(subtitle);


    // Matches the starting value of the countdown that startCountdownTimer shows.
    countdownText.setText(Integer.toString(5));

    cancelButton =
            findView(R.id.emergency_call_button_call);
    dismissButton = findView(R.id.emergency_call_button_dismiss);
    hintText = findView(R.id.emergency_call_hint);
    cancelButton.setOnClickListener(this::onCancelClick);
    dismissButton.setOnClickListener(this::onDismissClick);
    dismissButton.setVisibility(View.GONE);
    hintText.setVisibility(View.GONE);
    // Tied to the view lifecycle, so no updates arrive once the view is destroyed.
    locationViewModel.getLocation().observe(getViewLifecycleOwner(), this::onLocationUpdate);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    locationViewModel = new ViewModelProvider(requireActivity()).get(CompanyViewModel.class);
    appContext = requireContext().getApplicationContext();

    if(getArguments().containsKey(ARG_EMERGENCY_SERVICE)){
      emergencyService = (EmergencyNumber) getArguments().getSerializable(ARG_EMERGENCY_SERVICE);
      // Test numbers wait 5000 ms and real numbers 3000 ms.
      startDelayMillis = (emergencyService.isTest())?5000: 3000;
      demoMode = emergencyService.isTest();
    }else {
      demoService = (ServiceNumber) getArguments().getSerializable(ARG_EMERGENCY_SERVICE_DEMO);
      startDelayMillis = 5000;
      demoMode = demoService.isDemo();
    }
  }


  // Returns a formatted address string for the given address.
  // Returns an empty string if the address is null or all fields of the address are empty.
  public String formatAddress(final Address address) {
    // Postcode follows the street after ", ", and the locality follows a postcode after a space,
    // otherwise after a newline. For example, "Main St", "8000" and "Town" give "Main St, 8000
    // Town". Street and locality alone give "Main St\nTown", and a locality alone gives "\nTown".
    final StringBuilder builder = new StringBuilder();
    if (address != null) {
      final String street = address.getThoroughfare();
      final String postcode = address.getPostalCode();
      final String location = address.getLocality();
      final boolean hasStreet = (street != null && !street.isEmpty());
      final boolean hasPostcode = (postcode != null && !postcode.isEmpty());
      final boolean hasLocation = (location != null && !location.isEmpty());
      if (hasStreet) {
        builder.append(street);
      }
      if (hasPostcode) {
        builder.append((hasStreet) ? ", " : "");
        builder.append(postcode);
      }
      if (hasLocation) {
        builder.append((hasPostcode) ? " " : "\n");
        builder.append(location);
      }
    }
    return builder.toString();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUEST_LOCATION_PERMISSION) {
      if (PermissionHelper.isGranted(
              Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults)) {
        this.requestLocation();
        locationViewModel.refreshLocation();
      } else {
        // Without the permission no fix comes: the timeout submits without one.
        uiHandler.postDelayed(locationTimeoutTask, LOCATION_TIMEOUT_MILLIS);
        // Show app setting for location access
        final Intent i =
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + getContext().getPackageName()));
        startActivity(i);
      }
    }
  }
}

/*
 * Registers this device's push token with a remote service and turns incoming push data messages
 * into system notifications. registerIfNeeded reads a "lastreg" timestamp from the private "push"
 * preferences and returns early if it is less than 30 days old. Otherwise it hands
 * registerWithToken to a TaskBuilder task: success stores the current time, and failure resets the
 * timestamp to 0 so the next call tries again. onNewToken sends the registration straight away and
 * applies the same reset on failure. The same preferences also hold a random device id that is
 * created once and sent with every registration.
 */
package ch.caldevik.echo112.net.push;

import app.requests.ApiCall;
import app.requests.TaskBuilder;
import app.requests.VoidResultCallback;

import errors.RegistrationException;

import app.http.HttpRequest;

import pushtoken.PushTokenProvider;

import util.StringUtils;

import app.ui.NotificationChannelHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ch.caldevik.echo112.MainActivity;
import ch.caldevik.echo112.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import exceptions.PushTokenException;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class PushService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "push";

    /**
     * The id is fixed, so each new notification replaces the one from this class that is still
     * showing.
     */
    private static final int NOTIFICATION_ID_SYSTEM = 23;

    /**
     * Holds both the device id and the last registration time.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    // Registers again only if the last successful registration is older than 30 days.
    public static void registerIfNeeded(Context context) {
        // On the very first call this creates and stores the id, so later registrations send the
        // same value.
        String deviceId = getOrCreateDeviceId(context);
        final SharedPreferences prefs = getPrefs(context);
        long lastReg = prefs.getLong("lastreg", 0L);
        // 2592000000 ms is 30 × 24 × 3600 × 1000, which is 30 days. A stored 0, meaning never
        // registered or last attempt failed, is always older than that, so registration runs.
        if (lastReg > System.currentTimeMillis() - 2592000000L) {
            return;
        }

        new TaskBuilder<Void>()
                .onSuccess((result, callback) -> onRegistered(prefs, result, callback))
                .onError(e -> onRegisterFailed(prefs, e))
                .execute(() -> registerWithToken(deviceId));
    }

    /**
     * Returns Void only to fit the TaskBuilder<Void> task. An empty token throws before any
     * request is made.
     */
    private static Void registerWithToken(String deviceId) throws RegistrationException, PushTokenException {
        String token = PushTokenProvider.getToken();
        if (StringUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Push token not available");
        }

        sendRegistration(token, deviceId);
        return null;
    }

    private static void onRegistered(SharedPreferences prefs, Void aVoid, VoidResultCallback callback) {
        prefs.edit().putLong("lastreg", System.currentTimeMillis()).apply();
    }

    private static void onRegisterFailed(SharedPreferences prefs, Exception e) {
        // Clearing the time to 0 makes the next registerIfNeeded call retry instead of waiting 30
        // days.
        prefs.edit().putLong("lastreg", 0L).apply();
        e.printStackTrace();
    }

    private static void sendRegistration(String token, String deviceId) throws RegistrationException, PushTokenException {
        RegisterRequest request = new RegisterRequest(token, deviceId);
        HttpRequest httpRequest = new HttpRequest("https://api.emergency-service.example/v3/register", request);
        httpRequest.addHeader("App-Version", "4.5.2");
        try {
            new ApiCall<>(httpRequest, Void.class).call();
        } catch (IOException e) {
            // Wraps the I/O failure so callers deal with one registration error type.
            throw new RegistrationException(e);
        }
    }

    public static void showNotification(Context context, String title, String msg, String linkUrl) {
        // A message without text is dropped. A missing title falls back to the app name.
        if (StringUtils.isEmpty(msg)) {
            return;
        }

        if (StringUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // When a link is present, tapping the notification opens it with ACTION_VIEW. Otherwise it
        // opens the main activity.
        Intent pIntent = StringUtils.isEmpty(linkUrl) ? new Intent(context, MainActivity.class) : new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Notification channels exist only from Android O. Creating a channel whose id already
        // exists again is accepted by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = NotificationChannelHelper.createChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            nm.createNotificationChannel(notificationChannel);
        }

        // With auto-cancel set, the notification is removed when tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_bar_alert)
                .setColor(ContextCompat.getColor(context, R.color.color_primary))
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        nm.notify(NOTIFICATION_ID_SYSTEM, notification);
    }

    public static String getOrCreateDeviceId(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // An empty default means no id has been generated yet. The new UUID is then written with
        // apply(), which saves asynchronously.
        String deviceId = prefs.getString("deviceid", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceid", deviceId).apply();
        }

        return deviceId;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only data messages that carry "msg" are shown. All others are ignored.
        if (!remoteMessage.getData().containsKey("msg")) {
            return;
        }

        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String msg = data.get("msg");
        String url = data.get("url");

        Log.d("PushService", "Push payload: " + data.toString());

        showNotification(this, title, msg, url);
    }

    @Override
    public void onNewToken(String token) {
        try {
            // Runs directly on the callback thread and skips the 30-day check, because a new token
            // must reach the server.
            sendRegistration(token, getOrCreateDeviceId(this));
        } catch (Exception e) {
            // On any failure, reset the time so the next registerIfNeeded call registers again.
            getPrefs(this).edit().putLong("lastreg", 0L).apply();
            e.printStackTrace();
        }
    }
}

/*
 * Broadcast receiver that, when an emergency SMS is reported sent, posts a high-priority
 * notification that lets the user place the follow-up call or abort. Tapping the notification or
 * its call action opens MainActivity with extra_execute_call and the service number, which
 * MainActivity turns into a call; the abort action broadcasts to SmsNotificationCancelReceiver.
 * The notification uses id 25, which MainActivity cancels when the call starts.
 */
package ch.caldevik.echo112;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class SmsSentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String smsFor = intent.getStringExtra("extra_emergency_service_name");

        // create notification and puts into call status
        final Intent callIntent = new Intent(context, MainActivity.class);
        callIntent.putExtra("extra_execute_call", true);
        callIntent.putExtra(
            "extra_emergency_service_number",
            intent.getStringExtra("extra_emergency_service_number")
        );
        // NEW_TASK together with CLEAR_TASK replaces any existing task of the app, so MainActivity
        // starts anew with this intent.
        callIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        // FLAG_CANCEL_CURRENT discards an earlier PendingIntent with request code 0, so the extras
        // of the latest SMS apply; FLAG_IMMUTABLE keeps whoever fires it from changing them.
        PendingIntent pendingCallIntent = PendingIntent.getActivity(
                context, 0,
                callIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        final Intent leaveIntent = new Intent(context, SmsNotificationCancelReceiver.class);
        final PendingIntent leavePendingIntent = PendingIntent.getBroadcast(context, 0, leaveIntent, PendingIntent.FLAG_IMMUTABLE);

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating a channel whose id already exists only
        // updates its name, so repeating this on each broadcast adds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create emergency channel
            NotificationChannel channel = new NotificationChannel(
                "notruf_notification",
                context.getString(R.string.sms_from),
                NotificationManager.IMPORTANCE_HIGH
            );

            channel.enableVibration(true);
            channel.enableLights(true);

            // register channel
            manager.createNotificationChannel(channel);
        }

        // cancel old notifications
        manager.cancel(25);

        // The channel id must match the one created above, or the notification will not show on
        // Android O and later.
        final Notification notification = new NotificationCompat.Builder(context, "notruf_notification")
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setContentTitle(context.getString(R.string.sms_sent_title))
                .setContentText(context.getString(R.string.sms_sent_message).replace("{NAME}", smsFor))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .addAction(
                        android.R.drawable.ic_menu_close_clear_cancel,
                        context.getString(R.string.sms_sent_abort),
                        leavePendingIntent)
                .addAction(
                        android.R.drawable.sym_action_call,
                        context.getString(R.string.sms_sent_message).replace("{NAME}", smsFor),
                        pendingCallIntent)
                .setAutoCancel(true)
                .setContentIntent(pendingCallIntent)
                .build();

        // Posting under id 25 replaces any notification already shown with that id.
        manager.notify(
            25,
            notification
        );
    }
}

/*
 * init registers three notification channels with the system: one at high importance and two at
 * default importance. The ids given here must match the channel ids used when notifications are
 * posted.
 */
package startup;

import android.app.NotificationManager;
import android.content.Context;

import app.ui.NotificationChannelHelper;
import ch.caldevik.echo112.R;

/**
 * What the app sets up once at start: the notification channels its notifications post on.
 */
public class AppInitializer {

    public static void init(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Registering an id that already exists does not override the importance the user chose,
        // so init may run at each start.
        manager.createNotificationChannel(NotificationChannelHelper.createChannel("notruf_notification", context.getString(R.string.sms_from), NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(NotificationChannelHelper.createChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(NotificationChannelHelper.createChannel("beacon_errors", context.getString(R.string.NOTIFICATION_CHANNEL_BEACON_ERROR_NAME), NotificationManager.IMPORTANCE_DEFAULT));
    }
}

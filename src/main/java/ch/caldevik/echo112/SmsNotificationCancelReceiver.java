/*
 * Cancels notification id 25 through the system NotificationManager whenever this receiver's
 * broadcast arrives, whatever the intent carries.
 */
package ch.caldevik.echo112;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The abort action of SmsSentReceiver's notification: removes notification 25.
 */
public class SmsNotificationCancelReceiver extends BroadcastReceiver {
    /**
     * No action or extras are read, so any broadcast that reaches this receiver cancels the same
     * id.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(25);
    }
}

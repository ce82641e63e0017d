/*
 * Builds a NotificationChannel from the given id, name and importance, with no other settings.
 */
package app.ui;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}

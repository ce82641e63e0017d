package ch.caldevik.echo112.net.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.viewmodel.StubFixture;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushServiceTest extends StubFixture {

    /**
     * A new token registers at once; registerIfNeeded within 30 days of the last registration
     * sends none.
     */
    @Test
    public void newTokenRegistersOnceWithinThirtyDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int before = stub.registrations().size();
        Robolectric.setupService(PushService.class).onNewToken("token-1");
        assertEquals(before + 1, stub.registrations().size());
        assertTrue(stub.registrations().get(before).toString().contains("token-1"));

        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
            .putLong("lastreg", System.currentTimeMillis() - 29L * 24 * 3600 * 1000).commit();
        PushService.registerIfNeeded(context);
        Thread.sleep(500);
        assertEquals(before + 1, stub.registrations().size());
    }

    @Test
    public void messageShowsNotification23OpeningItsUrl() {
        Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage.Builder("sender")
            .addData("title", "Heat warning").addData("msg", "Drink water").addData("url", "https://example.org/heat").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(23);
        assertEquals("Heat warning", shadowOf(notification).getContentTitle().toString());
        assertEquals("Drink water", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/heat", tap.getDataString());
    }
}

/*
 * Drives PushService and MainActivity under Robolectric against the stub server from StubFixture,
 * counting what reaches stub.registrations(). A new token must be sent once, and a lastreg
 * timestamp in the "push" preferences that is under 30 days old must keep registerIfNeeded from
 * sending another. An activity start without a token must reset lastreg to 0. A data message must
 * become notification 23, whose tap opens its url.
 */
package ch.caldevik.echo112.net.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.viewmodel.StubFixture;

import ch.caldevik.echo112.MainActivity;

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

        // 29 days in milliseconds is 29 * 24 * 3600 * 1000 = 2,505,600,000, which is above
        // Integer.MAX_VALUE, so the 29L keeps the product in long arithmetic.
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
            .putLong("lastreg", System.currentTimeMillis() - 29L * 24 * 3600 * 1000).commit();
        PushService.registerIfNeeded(context);
        // The pause gives any registration that registerIfNeeded starts in the background time to
        // arrive before the count is checked to be unchanged.
        Thread.sleep(500);
        assertEquals(before + 1, stub.registrations().size());
    }

    /**
     * Each start asks Firebase for a token; Google's service is out of reach here, so the request
     * fails at once and lastreg goes back to 0 for the next start to try again.
     */
    @Test
    public void startWithoutATokenClearsLastregAtOnce() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE);
        // 1 is a non-zero start value, so reading 0 proves the reset; the same 1 serves as
        // getLong's default in the wait below.
        prefs.edit().putLong("lastreg", 1L).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> prefs.getLong("lastreg", 1L) == 0L);
    }

    @Test
    public void messageShowsNotification23OpeningItsUrl() {
        Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage.Builder("sender")
            .addData("title", "Heat warning").addData("msg", "Drink water").addData("url", "https://example.org/heat").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(23);
        assertEquals("Heat warning", shadowOf(notification).getContentTitle().toString());
        assertEquals("Drink water", shadowOf(notification).getContentText().toString());
        // getSavedIntent unwraps the notification's PendingIntent, so the tap must be an
        // ACTION_VIEW carrying the message's url as its data.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/heat", tap.getDataString());
    }
}

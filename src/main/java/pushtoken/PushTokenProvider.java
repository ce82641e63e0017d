package pushtoken;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import exceptions.PushTokenException;

/**
 * This device's push token from Firebase Messaging.
 */
public class PushTokenProvider {

    /**
     * Blocks until Firebase answers, so it must not run on the main thread.
     */
    public static String getToken() throws PushTokenException {
        try {
            return Tasks.await(FirebaseMessaging.getInstance().getToken());
        } catch (Exception e) {
            throw new PushTokenException(e);
        }
    }
}

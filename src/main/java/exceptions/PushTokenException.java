package exceptions;

/**
 * No push token could be had from Firebase Messaging.
 */
public class PushTokenException extends Exception {
    public PushTokenException(Throwable cause) {
        super(cause);
    }
}

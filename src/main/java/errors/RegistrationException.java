package errors;

/**
 * The push registration did not reach the service.
 */
public class RegistrationException extends Exception {
    public RegistrationException(Throwable cause) {
        super(cause);
    }
}

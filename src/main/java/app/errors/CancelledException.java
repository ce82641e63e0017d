package app.errors;

/**
 * Ends a task that was cancelled before it finished.
 */
public class CancelledException extends Exception {
}

package app.requests;

/**
 * A started task as its success callback receives it. {@link CancelHandle} is what starting a
 * task returns.
 */
public interface VoidResultCallback<T> {

    /**
     * Stops a started task: its error callback then gets a CancelledException and its success
     * callback never runs.
     */
    interface CancelHandle {
        void cancel();
    }
}

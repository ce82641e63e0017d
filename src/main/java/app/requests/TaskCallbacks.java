package app.requests;

/**
 * The callbacks of a task; both run on the main thread.
 */
public interface TaskCallbacks {

    interface SuccessCallback<T, H> {
        void onSuccess(T result, H task);
    }

    interface ErrorCallback {
        void onError(Exception error);
    }
}

/*
 * Collects a success and an error callback, hands them to a TimedTask and starts it, returning the
 * task's cancel handle. The callbacks set when start is called are the ones used, and setting new
 * ones afterwards does not reach a task already started.
 */
package app.requests;

import java.util.concurrent.Callable;

/**
 * Sets the callbacks of one task and starts it.
 */
public class TaskBuilder<T> {

    private TaskCallbacks.SuccessCallback<T, VoidResultCallback<T>> successCallback;
    private TaskCallbacks.ErrorCallback errorCallback;

    public TaskBuilder<T> onSuccess(TaskCallbacks.SuccessCallback<T, VoidResultCallback<T>> callback) {
        successCallback = callback;
        return this;
    }

    public TaskBuilder<T> onError(TaskCallbacks.ErrorCallback callback) {
        errorCallback = callback;
        return this;
    }

    public VoidResultCallback.CancelHandle start(TimedTask<T> task) {
        task.setCallbacks(successCallback, errorCallback);
        return task.execute();
    }

    /**
     * Runs blocking work, e.g. a geocoder lookup, as a task.
     */
    public VoidResultCallback.CancelHandle execute(Callable<T> work) {
        // The anonymous task keeps the default timeout and does no cancel work, so cancelling only
        // reports the error while the blocking call runs on.
        return start(new TimedTask<T>() {
            @Override
            public T call() throws Exception {
                return work.call();
            }
        });
    }
}

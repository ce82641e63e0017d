package app.requests;

import android.os.Handler;
import android.os.Looper;

import app.errors.CancelledException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

/**
 * Work that runs on a background thread and reports once, on the main thread, to its callbacks.
 * Past its timeout, or when cancelled, it ends with an error instead.
 */
public abstract class TimedTask<T> implements Callable<T>, VoidResultCallback<T>, VoidResultCallback.CancelHandle {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutCheck = () -> finish(null, new TimeoutException("Task timed out"));
    private long timeoutMillis = 30000L;
    private TaskCallbacks.SuccessCallback<T, VoidResultCallback<T>> successCallback;
    private TaskCallbacks.ErrorCallback errorCallback;
    private boolean started;
    /**
     * Read and written on the main thread only.
     */
    private boolean finished;

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    void setCallbacks(TaskCallbacks.SuccessCallback<T, VoidResultCallback<T>> successCallback, TaskCallbacks.ErrorCallback errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    /**
     * Starts the task on the first call; later calls return the same handle.
     */
    public synchronized VoidResultCallback.CancelHandle execute() {
        if (!started) {
            started = true;
            mainHandler.postDelayed(timeoutCheck, timeoutMillis);
            EXECUTOR.execute(this::run);
        }
        return this;
    }

    private void run() {
        try {
            final T result = call();
            mainHandler.post(() -> finish(result, null));
        } catch (Exception e) {
            mainHandler.post(() -> finish(null, e));
        }
    }

    @Override
    public void cancel() {
        onCancel();
        mainHandler.post(() -> finish(null, new CancelledException()));
    }

    /**
     * Stops the work under way; called on cancel and on timeout.
     */
    protected void onCancel() {
    }

    private void finish(T result, Exception error) {
        if (finished) return;
        finished = true;
        mainHandler.removeCallbacks(timeoutCheck);
        if (error instanceof TimeoutException) onCancel();
        if (error == null) {
            if (successCallback != null) successCallback.onSuccess(result, this);
        } else if (errorCallback != null) {
            errorCallback.onError(error);
        }
    }
}

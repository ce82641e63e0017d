/*
 * Each setter stores one part and returns the binder, so the parts can be chained before start
 * hands the download to a TaskBuilder. The progress view shows first. On success the transform
 * turns the result into a string, the content view shows, and the success callback gets that
 * string with the download. On error the error view shows and the error callback gets the error.
 * All three views must be set before start, because show touches each of them. The transform and
 * the callbacks are needed on the path that uses them.
 */
package download;

import android.view.View;

import app.requests.TaskBuilder;
import app.requests.TaskCallbacks;

/**
 * Runs a download and shows its state in views: the progress view while it loads, then the
 * content view with the transformed file, or the error view.
 */
public class DownloadViewBinder<T> {

    public interface Transform<T> {
        String transform(T result, FileDownload<T> download);
    }

    public interface SuccessCallback<T> {
        void onSuccess(String content, FileDownload<T> download);
    }

    private View progressView;
    private View contentView;
    private View errorView;
    private Transform<T> transform;
    private SuccessCallback<T> successCallback;
    private TaskCallbacks.ErrorCallback errorCallback;

    public DownloadViewBinder<T> progressView(View view) {
        progressView = view;
        return this;
    }

    public DownloadViewBinder<T> contentView(View view) {
        contentView = view;
        return this;
    }

    public DownloadViewBinder<T> errorView(View view) {
        errorView = view;
        return this;
    }

    public DownloadViewBinder<T> transform(Transform<T> transform) {
        this.transform = transform;
        return this;
    }

    public DownloadViewBinder<T> onSuccess(SuccessCallback<T> callback) {
        successCallback = callback;
        return this;
    }

    public DownloadViewBinder<T> onError(TaskCallbacks.ErrorCallback callback) {
        errorCallback = callback;
        return this;
    }

    public void start(FileDownload<T> download) {
        show(progressView);
        new TaskBuilder<T>()
            .onSuccess((result, task) -> {
                // If transform throws, the content view is never shown and the success callback is
                // not called.
                String content = transform.transform(result, download);
                show(contentView);
                successCallback.onSuccess(content, download);
            })
            .onError(error -> {
                show(errorView);
                errorCallback.onError(error);
            })
            .start(download);
    }

    /**
     * Shows one of the three views and hides the other two.
     */
    private void show(View shown) {
        // Views are compared by reference, so a view that is none of the three hides all of them.
        for (View view : new View[] {progressView, contentView, errorView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}

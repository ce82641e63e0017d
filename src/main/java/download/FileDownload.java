/*
 * A TimedTask whose call sends the request on one OkHttpClient shared by all downloads. It fails
 * on any unsuccessful status, streams the body into a new temp file, and returns null. The running
 * Call sits in a volatile field so that onCancel can see it from another thread and cancel it
 * mid-transfer.
 */
package download;

import app.http.HttpRequest;
import app.requests.TimedTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Saves what a request answers into a temporary file, {@link #getDestinationFile()}. T is the
 * download's result; a plain file download has none (Void).
 */
public class FileDownload<T> extends TimedTask<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HttpRequest request;
    private volatile Call call;
    private File destinationFile;

    public FileDownload(HttpRequest request) {
        this.request = request;
    }

    public File getDestinationFile() {
        return destinationFile;
    }

    @Override
    public T call() throws IOException {
        call = CLIENT.newCall(request.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request);
            }
            // A fresh temp file per call; a failure during the copy leaves the file on disk but
            // destinationFile unset.
            File file = File.createTempFile("download", null);
            Files.copy(response.body().byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            destinationFile = file;
            return null;
        }
    }

    @Override
    protected void onCancel() {
        // Read once into a local because the field may change; null means the request has not
        // started yet.
        final Call running = call;
        if (running != null) running.cancel();
    }
}

package app.requests;

import app.http.HttpRequest;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends one request and decodes the JSON answer into the result class; a String result is the
 * answer's text, a Void result only checks that the request succeeded.
 */
public class ApiCall<T> extends TimedTask<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final HttpRequest request;
    private final Class<T> resultClass;
    private volatile Call call;

    public ApiCall(HttpRequest request, Class<T> resultClass) {
        this.request = request;
        this.resultClass = resultClass;
    }

    @Override
    public T call() throws IOException {
        call = CLIENT.newCall(request.build());
        try (Response response = call.execute()) {
            final String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request);
            }
            if (resultClass == Void.class) return null;
            if (resultClass == String.class) return resultClass.cast(body.trim());
            return GSON.fromJson(body, resultClass);
        }
    }

    @Override
    protected void onCancel() {
        final Call running = call;
        if (running != null) running.cancel();
    }
}

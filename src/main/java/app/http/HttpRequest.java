/*
 * Holds a URL, an optional body and headers, and turns them into an OkHttp Request. The method
 * follows the body, GET without one and POST with one, and a subclass may set the protected field
 * afterwards. Each build() call serialises the body to JSON with Gson again and adds the headers
 * in the order they were first added.
 */
package app.http;

import com.google.gson.Gson;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request to the service: its URL, headers and, for a POST, a body sent as JSON.
 */
public class HttpRequest {

    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final Object body;
    private final Map<String, String> headers = new LinkedHashMap<>();
    protected String method;

    public HttpRequest(String url) {
        this(url, null);
    }

    public HttpRequest(String url, Object body) {
        this.url = url;
        this.body = body;
        method = body == null ? "GET" : "POST";
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public URI getUri() {
        return URI.create(url);
    }

    public Request build() {
        final Request.Builder builder = new Request.Builder().url(url)
            .method(method, body == null ? null : RequestBody.create(GSON.toJson(body), JSON));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces rather than appends, and the map holds one value per name, so a
            // later addHeader with the same name wins.
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}

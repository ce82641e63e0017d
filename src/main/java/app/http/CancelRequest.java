package app.http;

/**
 * Withdraws what its URL names, e.g. a check-in.
 */
public class CancelRequest extends HttpRequest {

    public CancelRequest(String url) {
        super(url);
        method = "DELETE";
    }
}

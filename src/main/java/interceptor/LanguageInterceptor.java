package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks the server for its texts in the given language, e.g. "de".
 */
public class LanguageInterceptor implements Interceptor {

    private final String language;

    public LanguageInterceptor(String language) {
        this.language = language;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept-Language", language).build());
    }
}

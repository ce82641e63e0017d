/*
 * Request body for push registration, holding the platform, token, device id and locale, all set
 * once in the constructor.
 */
package ch.caldevik.echo112.net.push;

import java.util.Locale;

public class RegisterRequest {
    private final String platform;
    private String token;
    private String deviceId;
    private String locale;

    protected RegisterRequest(String token, String deviceId) {
        this.platform = "ANDROID";
        this.token = token;
        this.deviceId = deviceId;
        // Country comes first, so German in Switzerland gives "CH-de". A locale with no country
        // gives "-de".
        this.locale = Locale.getDefault().getCountry() + "-" + Locale.getDefault().getLanguage();
    }
}

package config;

import android.content.Context;

import ch.caldevik.echo112.R;

/**
 * Addresses of the web pages the app shows, from its resources.
 */
public class UrlProvider {

    public static String getPartnerInfoUrl(Context context) {
        return context.getString(R.string.partner_info_url);
    }
}

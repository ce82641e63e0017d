package cache;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/**
 * The disk cache of the app's HTTP answers, in the app's cache directory.
 */
public class HttpCache {

    private static final long MAX_SIZE = 10L * 1024 * 1024;

    public static Cache create(Context context) {
        return new Cache(new File(context.getCacheDir(), "http"), MAX_SIZE);
    }
}

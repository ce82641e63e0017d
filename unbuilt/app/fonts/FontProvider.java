package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

import util.Preconditions;

/**
 * Public entry point for font provider queries; the work is delegated to ProviderQuery and
 * TypefaceLoader.
 */
public class FontProvider {

    /**
     * Object represent the font returned by Font provider.
     */
    public static class FontEntry {
        private final int ttcIndex;
        private final boolean italic;
        private final int weight;
        private final Uri uri;
        /**
         * 0 marks a usable entry. TypefaceLoader turns a negative value into -3 and passes a
         * positive one on.
         */
        private final int resultCode;

        /**
         * Constructor for the Font result.
         */
        @Deprecated
        public FontEntry(Uri uri, int ttcIndex,
                         int weight, boolean italic,
                         int resultCode) {
            this.uri = Preconditions.checkNotNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        /**
         * Create Font result.
         */
        static FontEntry create(
                Uri uri, int ttcIndex,
                int weight, boolean italic,
                int resultCode) {
            return new FontEntry(uri, ttcIndex, weight, italic, resultCode);
        }

        /**
         * Returns the result status
         */
        public int getResultCode() {
            return resultCode;
        }

        /**
         * Returns the TTC index value for the font.
         *
         * @return an index value
         */
        public int getTtcIndex() {
            return ttcIndex;
        }

        /**
         * Returns the URI associated with this result.
         *
         * @return a URI associated with this result
         */
        public Uri getUri() {
            return uri;
        }

        /**
         * Returns the weight value for the font.
         *
         * @return a weight value
         */
        public int getWeight() {
            return weight;
        }

        /**
         * Returns true if this font is italic.
         *
         * @return true if italic
         */
        public boolean isItalic() {
            return italic;
        }
    }

    /**
     * Object for representing the returned result from the Font provider.
     */
    public static class FontFamilyResult {
        /**
         * May be null or empty; TypefaceLoader reports either case as code 1. The getter returns
         * this array itself, not a copy.
         */
        private final FontEntry[] entries;
        /**
         * TypefaceLoader treats 0 as success, maps 1 to -2 and any other value to -3.
         */
        private final int statusCode;

        /**
         * Constructor for result from the font provider.
         *
         * @param statusCode the status code of the query, 0 on success
         * @param entries an array of {@link FontEntry}
         */
        @Deprecated
        public FontFamilyResult(int statusCode, FontEntry[] entries) {
            this.statusCode = statusCode;
            this.entries = entries;
        }

        static FontFamilyResult create(int status,
                                       FontEntry[] entries) {
            return new FontFamilyResult(status, entries);
        }

        /**
         * Returns an array of the font information.
         *
         * @return an array of {@link FontEntry}
         */
        public FontEntry[] getEntries() {
            return entries;
        }

        /**
         * Returns a font result code.
         */
        public int getStatusCode() {
            return statusCode;
        }
    }


    /**
     * Callback class for connecting with
     * {@link FontProvider#requestTypeface}.
     */
    public static class FontRequestCallback {

        /**
         * Called then {@link android.graphics.Typeface} request completed.
         *
         * @param typeface Typeface object.
         */
        public void onTypefaceRetrieved(Typeface typeface) {
            throw null;
        }

        /**
         * Called when an error is found while processing the Font request.
         */
        public void onTypefaceRequestFailed(int reason) {
            throw null;
        }
    }


    /**
     * The query runs on the calling thread with the given cancellation signal. The loader passes
     * null instead. NameNotFoundException reaches the caller.
     */
    public static FontFamilyResult query(Context context, CancellationSignal cancellationSignal, FontRequest request)
            throws PackageManager.NameNotFoundException {
        return ProviderQuery.getFontFamilyResult(context, request, cancellationSignal);
    }


    /**
     * Creates a {@link android.graphics.Typeface} from the given font entries.
     */
    public static Typeface getTypefaceSync(
            final Context context, final CancellationSignal cancellationSignal, final FontEntry[] fonts) {
        // Always builds with style 0, whatever style the entries were requested for, and the
        // result is not cached.
        return androidx.core.graphics.e_2.b(context, cancellationSignal,
                fonts, 0 /* style */);
    }


    /**
     * Requests a {@link android.graphics.Typeface}.
     *
     * @param context Application context
     * @param request  {@link FontRequest} specifying what font to retrieve.
     * @param callback Callback to get the result from fetcher thread.
     * @param style The desired style for the typeface.
     * @param isBlockingFetch False for fetching the result asynchronously. True for fetching the
     *                        result synchronously.
     * @param timeout For fetching the result synchronously, the maximum duration this method will
     *                block the thread in milliseconds.
     * @param handler The handler to be used for delivering the result.
     */
    public static Typeface requestTypeface(
            final Context context,
            final FontRequest request,
            final int style,
            final boolean isBlockingFetch, final int timeout,
            final Handler handler, final FontRequestCallback callback) {
        final ResultCallback wrapper =
                new ResultCallback(callback, handler);

        // In blocking mode, a timeout of -1 fetches on this thread. Async mode ignores timeout,
        // uses the shared fetch executor and returns null unless the font is already cached.
        return isBlockingFetch
                ? TypefaceLoader.requestTypefaceSync(context, request, wrapper, style, timeout)
                : TypefaceLoader.requestTypefaceAsync(context, request, style,
                null, wrapper);
    }
}

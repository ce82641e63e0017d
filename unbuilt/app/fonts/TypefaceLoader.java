package app.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import collection.BoundedCache;
import collection.SimpleMap;
import util.Consumer;

/**
 * Loads provider fonts, caching typefaces by request id and style and sharing one fetch among
 * concurrent async requests for the same key.
 */
class TypefaceLoader {

    /**
     * Load a custom font from a font provider asynchronously. Concurrent requests for the same
     * font and style share a single fetch.
     *
     * @param applicationContext application context
     * @param request    the font request
     * @param style      the font style
     * @param callerThreadExecutor executor for the fetch, or null for the default one
     * @param callback   callback to be called to inform caller of the results of the async
     *                   operation
     * @return the cached Typeface, or null if it has to be fetched.
     */
    static Typeface requestTypefaceAsync(
            final Context applicationContext, final FontRequest request,
            final int style, final Executor callerThreadExecutor,
            final ResultCallback callback) {
        // The key is the request id plus style, e.g. id "abc" with style 1 gives "abc-1".
        final String id = createCacheKey(request, style);
        Typeface cached = typefaceCache.get(id);
        // On a cache hit the callback runs at once on the calling thread and the typeface is
        // returned.
        if (cached != null) {
            callback.onResult(new TypefaceResult(cached));
            return cached;
        }

        // A missing result is reported as a load error.
        final Consumer<TypefaceResult> reply =
                new Consumer<TypefaceResult>() {
                    @Override
                    public void accept(TypefaceResult typefaceResult) {
                        if (typefaceResult == null) {
                            typefaceResult = new TypefaceResult(-3);
                        }
                        callback.onResult(typefaceResult);
                    }
                };

        // Only the first caller for a key creates the waiting list and starts a fetch; later
        // callers join that list and get null back.
        synchronized (cacheLock) {
            ArrayList<Consumer<TypefaceResult>> waitingReplies = pendingRequests.get(id);
            if (waitingReplies != null) {
                waitingReplies.add(reply);
                return null;
            }
            waitingReplies = new ArrayList<>();
            waitingReplies.add(reply);
            pendingRequests.put(id, waitingReplies);
        }

        // Any throwable becomes code -3, so every waiting reply still receives a result.
        final Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
            @Override
            public TypefaceResult call() {
                try {
                    return TypefaceLoader.fetchTypefaceBlocking(id, applicationContext, request, style);
                } catch (Throwable t) {
                    return new TypefaceResult(-3);
                }
            }
        };

        final Executor executor = callerThreadExecutor != null ? callerThreadExecutor : fetchExecutor;
        // The completion is posted to the handler from HandlerProvider rather than run on the
        // fetch thread.
        TypefaceExecutors.executeWithCallback(executor, fetcher, new Consumer<TypefaceResult>() {
            @Override
            public void accept(TypefaceResult typefaceResult) {
                ArrayList<Consumer<TypefaceResult>> replies;
                // The list is removed under the lock before any reply runs, so a request arriving
                // afterwards starts a new fetch instead of joining a list that is no longer
                // served.
                synchronized (cacheLock) {
                    replies = pendingRequests.get(id);
                    if (replies == null) {
                        return;
                    }
                    pendingRequests.remove(id);
                }
                // Replies run outside the lock, in the order they were registered.
                for (int i = 0; i < replies.size(); i++) {
                    replies.get(i).accept(typefaceResult);
                }
            }
        });
        return null;
    }

    /**
     * Load a custom font from a font provider, blocking the calling thread.
     *
     * @param applicationContext application context
     * @param request    the font request
     * @param style      the font style
     * @param timeoutInMillis maximum wait in milliseconds, or -1 to fetch on the calling thread
     */
    static Typeface requestTypefaceSync(
            final Context applicationContext,
            final FontRequest request,
            final ResultCallback callback, final int style, final int timeoutInMillis) {
        final String id = createCacheKey(request, style);
        Typeface typeface = typefaceCache.get(id);
        if (typeface != null) {
            callback.onResult(new TypefaceResult(typeface));
            return typeface;
        }

        // With -1 the fetch runs on this thread with no timeout, and it is not shared with pending
        // async requests.
        if (timeoutInMillis == -1) {
            TypefaceResult result = fetchTypefaceBlocking(id, applicationContext, request, style);
            callback.onResult(result);
            return result.typeface;
        }

        final Callable<TypefaceResult> fetcher = new Callable<TypefaceResult>() {
            @Override
            public TypefaceResult call() {
                return fetchTypefaceBlocking(id, applicationContext, request, style);
            }
        };

        // A timeout arrives as InterruptedException and is reported as -3. A failure inside the
        // fetch is rethrown as RuntimeException and the callback is not called.
        try {
            TypefaceResult result = TypefaceExecutors.runWithTimeout(fetchExecutor, fetcher, timeoutInMillis);
            callback.onResult(result);
            return result.typeface;
        } catch (InterruptedException e) {
            callback.onResult(new TypefaceResult(-3));
            return null;
        }
    }

    /**
     * Runs on whichever thread calls it. The cache is checked again because another fetch may have
     * stored this key in the meantime. Returns -1 when the provider package is missing, the
     * resultCodeFrom code when the query failed, and -3 when no typeface was built. Only a built
     * typeface is cached.
     */
    static TypefaceResult fetchTypefaceBlocking(
            String id,
            Context applicationContext, FontRequest request, int style) {

        Typeface cached = typefaceCache.get(id);
        if (cached != null) {
            return new TypefaceResult(cached);
        }

        FontProvider.FontFamilyResult result;
        try {
            result = ProviderQuery.getFontFamilyResult(applicationContext, request, null);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }
        int resultCode = resultCodeFrom(result);
        if (resultCode != 0) {
            return new TypefaceResult(resultCode);
        }

        Typeface typeface = androidx.core.graphics.e_2.b(
                applicationContext, null, result.getEntries(), style);
        if (typeface != null) {
            typefaceCache.put(id, typeface);
            return new TypefaceResult(typeface);
        }
        return new TypefaceResult(-3);
    }

    private static String createCacheKey(FontRequest request, int style) {
        return request.getId() + "-" + style;
    }

    // 0 on success, 1 when no entries were returned, -2 for status 1, otherwise -3 or the
    // first failing entry's positive result code.
    @SuppressLint("WrongConstant")
    private static int resultCodeFrom(FontProvider.FontFamilyResult result) {
        if (result.getStatusCode() == 0) {
            int resultCode = 0;
            FontProvider.FontEntry[] entries = result.getEntries();
            if (entries == null || entries.length == 0) {
                resultCode = 1;
            } else {
                for (FontProvider.FontEntry entry : entries) {
                    int entryResultCode = entry.getResultCode();
                    if (entryResultCode != 0) {
                        // Negative entry codes collapse to -3; positive ones pass through
                        // unchanged, e.g. 2 stays 2.
                        resultCode = entryResultCode < 0 ? -3 : entryResultCode;
                        break;
                    }
                }
            }
            return resultCode;
        }
        if (result.getStatusCode() == 1) {
            return -2;
        }
        return -3;
    }

    /**
     * With no core threads, at most one thread and an unbounded queue, fetches run one at a time
     * in submission order. The thread exits after 10000 ms idle.
     */
    private static final ExecutorService fetchExecutor = TypefaceExecutors
            .createBackgroundExecutor("fonts-androidx", Process.THREAD_PRIORITY_BACKGROUND,
                    10000);
    // Maps createCacheKey to the callbacks waiting for that fetch.
    static final SimpleMap<String, ArrayList<Consumer<TypefaceResult>>> pendingRequests =
            new SimpleMap<>();
    // Cache for loaded typefaces, keyed by createCacheKey.
    static final BoundedCache<String, Typeface> typefaceCache =
            new BoundedCache<>(16);
    /**
     * Guards pendingRequests only; typefaceCache is read and written outside this lock.
     */
    static final Object cacheLock = new Object();

    /**
     * Holds either a typeface with code 0 or a null typeface with an error code. isSuccess looks
     * at the code only.
     */
    static final class TypefaceResult {
        final Typeface typeface;
        final int resultCode;

        @SuppressLint("WrongConstant")
        TypefaceResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        TypefaceResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint("WrongConstant")
        boolean isSuccess() {
            return this.resultCode == 0;
        }
    }
}

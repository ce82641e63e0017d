/*
 * An IOException raised when the cache holds no data for url.
 */
package http.cache

import java.io.IOException

class MissingCacheDataException(val url: String) : IOException("Missing data in cache for $url")

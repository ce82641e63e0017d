/*
 * Holds a cached response's header lines, its body stream and its length.
 */
package http.cache

import java.io.InputStream

data class CachedData(val head: List<String>, val body: InputStream, val contentLength: Long)

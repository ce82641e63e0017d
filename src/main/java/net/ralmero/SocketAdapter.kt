package net.ralmero

import javax.net.ssl.SSLSocket

import okhttp3.Protocol

/**
 * Adapts one kind of SSLSocket so callers can configure it and read the negotiated protocol.
 */
interface SocketAdapter {
    /** Returns true if this can adapt a [sslSocket]. */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /** Returns the negotiated protocol, or null if no protocol was negotiated. */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    /** Returns true if the SSL implementation is available. */
    fun isSupported(): Boolean

    /** Configures the [sslSocket] to connect to [hostname]. */
    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}

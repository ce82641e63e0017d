/*
 * Defers creating the real socket adapter until the factory accepts a socket, then reuses that one
 * delegate for every later socket. matchesSocket asks the factory directly, isSupported always
 * answers true, and reading the protocol or configuring a socket does nothing while no delegate
 * exists.
 */
package net.ralmero

import javax.net.ssl.SSLSocket

import okhttp3.Protocol

class DelegatingSocketAdapter(
    private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
    private var delegate: SocketAdapter? = null

    /**
     * Synchronized so concurrent first calls create at most one delegate; once set, it is returned
     * even for sockets the factory would reject.
     */
    @Synchronized
    private fun selectDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }

        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return this.socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        selectDelegate(sslSocket)?.configureSocket(sslSocket, hostname, protocols)
    }

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean

        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}

/*
 * Adapts sockets from the Conscrypt provider: it reads the negotiated application protocol and,
 * before a handshake, enables session tickets and sets the offered protocols. Both do nothing for
 * sockets that are not Conscrypt sockets. The companion factory lets DelegatingSocketAdapter
 * create one lazily, accepting a socket only when the Conscrypt platform is supported and the
 * socket belongs to Conscrypt.
 */
package net.ralmero

import javax.net.ssl.SSLSocket

import org.conscrypt.Conscrypt

import okhttp3.Protocol

import platform.ConscryptPlatform
import platform.Platform

class ConscryptSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return when {
            matchesSocket(sslSocket) ->
                Conscrypt.getApplicationProtocol(sslSocket)
            else -> null
        }
    }

    override fun isSupported(): Boolean {
        return ConscryptPlatform.isSupported()
    }

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (!matchesSocket(sslSocket)) return

        Conscrypt.setUseSessionTickets(sslSocket, true)
        Conscrypt.setApplicationProtocols(sslSocket, Platform.concatLengthPrefixed(protocols).toTypedArray())
    }

    companion object {
        val factory = object : DelegatingSocketAdapter.SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                return ConscryptPlatform.isSupported() && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter =
                ConscryptSocketAdapter()
        }
    }
}

/*
 * Declares connection queries answered on demand plus streams of changes. The queries can be used
 * at any time, while the streams emit only after init has started following the network.
 */
package app.network

import io.reactivex.Observable

/**
 * The device's network connection: whether it is connected, over which transport, and its changes.
 */
interface NetworkStatus {
    /** Starts following the connection's changes. */
    fun init()

    fun isConnected(): Boolean

    fun isWifi(): Boolean

    fun isWifiConnected(): Boolean

    fun isCellular(): Boolean

    fun isEthernet(): Boolean

    /** Emits whether the device is connected, on every change of its network. */
    fun observeConnectivity(): Observable<Boolean>

    fun observeNetworkStatus(): Observable<Boolean>
}

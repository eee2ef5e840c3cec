/*
 * Answers the queries from ConnectivityManager's active network and WifiManager. It registers a
 * default-network callback whose events all funnel into changed, which re-reads the state and
 * pushes the connected flag into one PublishSubject. Both observe methods return that same
 * subject.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import app.common.Logger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * NetworkStatus over the system's ConnectivityManager; with debugConnection set, every change of
 * the network is logged.
 */
class NetworkStatusImpl(
    private val connectivityManager: ConnectivityManager,
    private val wifiManager: WifiManager,
    private val debugConnection: Boolean
) : NetworkStatus {

    /**
     * A PublishSubject has no current value, so late subscribers miss earlier changes and should
     * read isConnected for the present state.
     */
    private val changes = PublishSubject.create<Boolean>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = changed()

        override fun onLost(network: Network) = changed()

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = changed()
    }

    /**
     * Until this runs, the subject never emits.
     */
    override fun init() {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    private fun changed() {
        // Each event re-reads the current state rather than trusting the callback's network. Equal
        // values are emitted again, for example true on both onAvailable and
        // onCapabilitiesChanged.
        val connected = isConnected()
        if (debugConnection) {
            Logger.d(TAG, "connected: $connected, wifi: ${isWifi()}, cellular: ${isCellular()}, ethernet: ${isEthernet()}")
        }
        changes.onNext(connected)
    }

    /**
     * activeNetworkInfo is null with no active network, which counts as not connected.
     */
    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    override fun isWifi(): Boolean = hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    /**
     * All three must hold: with Wi-Fi switched on but the active network on cellular, the result
     * is false.
     */
    override fun isWifiConnected(): Boolean = wifiManager.isWifiEnabled && isWifi() && isConnected()

    override fun isCellular(): Boolean = hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

    override fun isEthernet(): Boolean = hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

    /**
     * Checks only the active network's capabilities; with no active network or null capabilities,
     * the result is false.
     */
    private fun hasTransport(transport: Int): Boolean =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasTransport(transport) == true

    override fun observeConnectivity(): Observable<Boolean> = changes

    override fun observeNetworkStatus(): Observable<Boolean> = changes

    private companion object {
        const val TAG = "NetworkStatus"
    }
}

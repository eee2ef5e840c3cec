/*
 * Caps quality by the type of connection. A cellular connection allows SD only; any other
 * connection allows UHD, the highest Quality, so every channel passes.
 */
package channel

import app.network.NetworkStatus
import capabilities.Quality

/**
 * Takes the highest quality from the connection: SD over a cellular network, any quality otherwise.
 */
class NetworkChannelFieldSource(private val networkStatus: NetworkStatus) : ChannelFieldSource {
    override fun maxQuality(): Quality = if (networkStatus.isCellular()) Quality.SD else Quality.UHD
}

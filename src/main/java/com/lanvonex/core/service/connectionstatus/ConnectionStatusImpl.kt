package com.lanvonex.core.service.connectionstatus

import connection.ConfigProvider

/**
 * The connection status under the network connection's configuration.
 */
class ConnectionStatusImpl(configProvider: ConfigProvider) : ConnectionStatus

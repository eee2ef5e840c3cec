package com.lanvonex.core.service.connectionstatus

/**
 * The state of the app's network connection.
 */
interface ConnectionStatus

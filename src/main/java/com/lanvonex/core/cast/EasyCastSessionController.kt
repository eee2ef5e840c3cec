package com.lanvonex.core.cast

import com.lanvonex.easycast.EasyCastConnector

/**
 * Cast sessions through the EasyCast connector.
 */
class EasyCastSessionController(private val easyCastConnector: EasyCastConnector) : CastSessionController

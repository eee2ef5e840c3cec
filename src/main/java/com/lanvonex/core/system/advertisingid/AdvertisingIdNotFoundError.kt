package com.lanvonex.core.system.advertisingid

/**
 * The platform gave no advertising id.
 */
class AdvertisingIdNotFoundError(message: String) : Exception(message)

package com.lanvonex.easycast

/**
 * Tells the player screens whether a Cast device plays instead of the phone.
 */
class EasyCastManager(private val easyCast: EasyCast) {
    fun isConnected(): Boolean = easyCast.isCastConnected()
}

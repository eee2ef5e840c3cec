package com.lanvonex.easycast

import com.google.android.gms.cast.framework.CastContext

/**
 * Tells the player screens whether a Cast device plays instead of the phone.
 */
class EasyCastManager(private val easyCast: EasyCast) {
    fun isConnected(): Boolean = easyCast.isCastConnected()

    /** The Cast framework's context of the process. */
    fun getCastContext(): CastContext? = CastContext.getSharedInstance()
}

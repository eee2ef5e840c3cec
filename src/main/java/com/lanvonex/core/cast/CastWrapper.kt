/*
 * Reads the shared CastContext on every access; no current session counts as false, and castState
 * returns isConnected.
 */
package com.lanvonex.core.cast

import com.google.android.gms.cast.framework.CastContext

/**
 * Whether the app casts now: the process's Cast context has a connected session.
 */
class CastWrapper {
    val isConnected: Boolean
        get() = CastContext.getSharedInstance().sessionManager.currentCastSession?.isConnected == true

    fun castState(): Boolean = isConnected
}

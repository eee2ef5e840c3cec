/*
 * Picks stream types from the cast state.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType

import com.lanvonex.core.cast.CastWrapper

internal class StreamTypeResolver(val castWrapper: CastWrapper) {
    /**
     * Gives DASH_WIDEVINE while the cast wrapper is connected and null otherwise.
     */
    fun getCastStreamType(): StreamType? {
        return if (castWrapper.isConnected) {
            StreamType.DASH_WIDEVINE
        } else {
            null
        }
    }

    /**
     * Casting without cast connect gives DASH_WIDEVINE; casting with cast connect gives DASH.
     */
    fun getStreamType(isCasting: Boolean, isCastConnect: Boolean): StreamType {
        return if (!isCastConnect && isCasting) {
            StreamType.DASH_WIDEVINE
        } else {
            StreamType.DASH
        }
    }
}

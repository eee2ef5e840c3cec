package com.lanvonex.core.epg

import io.reactivex.Completable

/**
 * The stored programme guide of the channels.
 */
interface EpgChannelSource {
    fun clear(): Completable
}

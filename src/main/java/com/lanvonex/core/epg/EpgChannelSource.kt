package com.lanvonex.core.epg

import io.reactivex.Completable

/**
 * The stored programme guide of the channels, in the database and in memory.
 */
class EpgChannelSource(private val epgDao: EpgDao, private val epgCache: EpgCache) {

    fun clear(): Completable = epgDao.deleteAll().doOnComplete { epgCache.refresh() }
}

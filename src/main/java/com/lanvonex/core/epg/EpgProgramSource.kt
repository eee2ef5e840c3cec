/*
 * Two concurrent maps back the cache. hours holds each fetched hour's list, keyed by the hour's
 * start in milliseconds. programs indexes, by id, every programme seen, whether it came from an
 * hour or from a single fetch. The maps are written only in doOnSuccess, so a failed call stores
 * nothing and the next request tries again.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The guide's programmes from the backend, fetched by the hour and kept in memory: an hour or a
 * programme is asked for again only when not yet kept or when refresh is asked; refreshing the
 * cache drops all it keeps.
 */
class EpgProgramSource(private val epgService: EpgService) : EpgCache {

    private val hours = ConcurrentHashMap<Long, List<ProgramInfo>>()
    private val programs = ConcurrentHashMap<Long, ProgramInfo>()

    /** The programmes of all channels that overlap the hour holding the given time. */
    fun getHour(timeInMillis: Long, refresh: Boolean): Single<List<ProgramInfo>> {
        // Rounds down to the hour: a time of 5_400_000 ms leaves a remainder of 1_800_000, giving
        // an hourStart of 3_600_000, and the backend is asked for seconds 3600 to 7200. floorMod
        // rounds negative times down as well.
        val hourStart = timeInMillis - Math.floorMod(timeInMillis, HOUR)
        val kept = hours[hourStart]
        if (kept != null && !refresh) {
            return Single.just(kept)
        }
        return epgService.getPrograms(TimeUnit.MILLISECONDS.toSeconds(hourStart), TimeUnit.MILLISECONDS.toSeconds(hourStart + HOUR))
            .map { response -> response.programs.orEmpty().map { it.toProgramInfo() } }
            .doOnSuccess { list ->
                hours[hourStart] = list
                // Programmes fetched with an hour are also indexed by id, so a later getProgram
                // for any of them is answered from memory.
                list.forEach { programs[it.id] = it }
            }
    }

    fun getProgram(id: Long, refresh: Boolean): Single<ProgramInfo> {
        val kept = programs[id]
        if (kept != null && !refresh) {
            return Single.just(kept)
        }
        // An answer without program throws at !!, which reaches the subscriber as an error and
        // stores nothing.
        return epgService.getProgram(id)
            .map { response -> response.program!!.toProgramInfo() }
            .doOnSuccess { programs[id] = it }
    }

    override fun refresh() {
        hours.clear()
        programs.clear()
    }

    private companion object {
        /**
         * 3_600_000 ms, which is both the bucket size and the width of each backend window.
         */
        val HOUR = TimeUnit.HOURS.toMillis(1)
    }
}

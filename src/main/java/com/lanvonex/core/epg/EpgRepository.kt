/*
 * Answers guide questions by loading whole hours from EpgProgramSource and picking programmes out
 * in memory; every time-based lookup goes through getProgramAt. A programme matches a time when
 * the time falls in [start, end), so one running from 1_000 to 2_000 ms matches 1_999 but not
 * 2_000. That is why getNextRecallable, which asks at the old programme's end, finds the programme
 * that follows it. When several programmes match, the first in the backend's order wins.
 */
package com.lanvonex.core.epg

import app.util.ProgramFilter
import channel.ChannelsDataSource
import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Single

/**
 * The programme guide's data: which programme runs on a channel at a time, and now on the user's
 * channels.
 */
class EpgRepository(
    channelRepo: EpgChannelSource,
    private val programRepo: EpgProgramSource,
    private val programFilter: ProgramFilter,
    private val channelsDataSource: ChannelsDataSource
) {

    /** The programme running on the channel at the given time; fails when there is none. */
    @JvmOverloads
    fun getProgramAt(cid: String, timeInMillis: Long, refresh: Boolean = false): Single<ProgramInfo> =
        programRepo.getHour(timeInMillis, refresh).map { programs ->
            programs.firstOrNull { it.cid == cid && timeInMillis >= it.startInMillis && timeInMillis < it.endInMillis }
                ?: throw NoSuchElementException("no programme on $cid at $timeInMillis")
        }

    /** The programme that starts at the given time on the channel. */
    fun getProgram(cid: String, startInMillis: Long): Single<ProgramInfo> = getProgramAt(cid, startInMillis)

    /**
     * The clock is read when this is called, not when the Single is subscribed, so a late
     * subscriber still gets the programme for the earlier moment.
     */
    @JvmOverloads
    fun getCurrentProgram(cid: String, refresh: Boolean = false): Single<ProgramInfo> =
        getProgramAt(cid, System.currentTimeMillis(), refresh)

    /**
     * Never forces a refresh, so a kept hour is used whenever there is one.
     */
    fun getNow(cid: String): Single<ProgramInfo> = getCurrentProgram(cid)

    /** The programme that follows the given one on its channel. */
    fun getNextRecallable(programInfo: ProgramInfo): Single<ProgramInfo> =
        getProgramAt(programInfo.cid, programInfo.endInMillis)

    /** A programme by its id, which alone names it; refresh asks the backend even when it is kept. */
    fun getProgramInfo(showId: Long, cid: String?, refresh: Boolean): Single<ProgramInfo> =
        programRepo.getProgram(showId, refresh)

    /** The programmes running now on the user's channels, at most one per channel. */
    fun currentPrograms(): Single<List<ProgramInfo>> =
        channelsDataSource.allExcludingUnknown().first(emptyList()).flatMap { channels ->
            val cids = channels.mapNotNull { it.cid }.toSet()
            // Uses the kept hour when there is one. Channels without a cid are dropped, and if the
            // channel stream completes without emitting, the result is empty. distinctBy keeps the
            // first running programme per channel.
            programRepo.getHour(System.currentTimeMillis(), false).map { programs ->
                programs.filter { it.cid in cids && programFilter.isRunning(it) }.distinctBy { it.cid }
            }
        }
}

/*
 * Builds one program_details event for AnalyticsTracker with the programme id and a cid, taken
 * from the channel when given, else from the programme.
 */
package com.lanvonex.core.component.detail

import channels.Channel2
import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Completable
import recorder.AnalyticsTracker
import tracking.AnalyticsEvent

/**
 * Tells the analytics tracker which programme's details were shown.
 */
class TrackDetailsUseCase(private val analyticsTracker: AnalyticsTracker) {

    /**
     * fromAction defers the tracking until the Completable is subscribed, runs it again on each
     * subscription, and turns an exception from track into an error.
     */
    fun execute(params: Params): Completable = Completable.fromAction {
        when (params) {
            is Params.Info -> analyticsTracker.track(
                AnalyticsEvent(
                    EVENT, listOf(AnalyticsTracker::class),
                    mapOf("program_id" to params.programInfo.id.toString(), "cid" to (params.channel?.cid ?: params.programInfo.cid))
                )
            )
        }
    }

    sealed class Params {
        class Info(val programInfo: ProgramInfo, val channel: Channel2?) : Params()
    }

    private companion object {
        const val EVENT = "program_details"
    }
}

/*
 * Fans out PIN outcomes to observers through one hot shared flow, filtered by PIN type.
 */
package com.lanvonex.core.pin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import pin.PinEvent
import pin.PinType
import recorder.AnalyticsTracker

/**
 * The outcomes of PIN entries, by what the PIN was asked for (a purchase, youth protection, ...),
 * over the app's analytics tracker.
 */
class PinRepository @JvmOverloads constructor(private val client: AnalyticsTracker? = null) {
    /**
     * No replay, so events reported with no collector are lost. The single extra buffer slot lets
     * tryEmit succeed without suspending while that slot is free.
     */
    private val events = MutableSharedFlow<Pair<PinType, PinEvent>>(extraBufferCapacity = 1)

    /** Tells those observing the type the outcome of a PIN entry asked for it. */
    fun report(type: PinType, event: PinEvent) {
        // The emit's boolean is ignored: when the buffer is full, the event is dropped silently.
        events.tryEmit(type to event)
    }

    /** The outcomes of the PIN entries asked for the type, from now on. */
    fun observe(type: PinType): Flow<PinEvent> = events.filter { it.first == type }.map { it.second }
}

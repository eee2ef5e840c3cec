/*
 * AdEventData is a mutable settings holder. Its fields start disabled and empty, payload is a
 * block that fills an AdEventPayload and does nothing by default, and interceptors are added to
 * the list in place.
 */
package com.lanvonex.ztracker.elvavia.ad

/**
 * Builds the ad events that the ad event tracker records.
 */
class AdEventBuilder {

    /**
     * The ad event tracker's settings: whether it records at all, the app version the events name,
     * their common payload and the HTTP interceptors (of type [T]) their uploads go through.
     */
    class AdEventData<T> {
        var isEnabled: Boolean = false
        var isDebug: Boolean = false
        var appVersion: String? = null
        var payload: (AdEventHandler.AdEventPayload) -> Unit = {}
        val interceptors: MutableList<T> = mutableListOf()
    }
}

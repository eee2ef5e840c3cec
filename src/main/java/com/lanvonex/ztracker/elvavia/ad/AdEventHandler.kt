/*
 * AdEventPayload's fields start null and are filled by the AdEventData payload block.
 */
package com.lanvonex.ztracker.elvavia.ad

/**
 * The ad events' common part.
 */
class AdEventHandler {

    /**
     * The fields every ad event carries besides its own parameters: the app's id and brand.
     */
    class AdEventPayload {
        var appId: String? = null
        var brand: String? = null
    }
}

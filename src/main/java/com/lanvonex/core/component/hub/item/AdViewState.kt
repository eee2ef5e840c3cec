/*
 * An ad row whose list id is the ad unit id carried by its AdResponse.
 */
package com.lanvonex.core.component.hub.item

import com.lanvonex.core.service.response.AdResponse

/**
 * An ad row of a hub; it is known by its ad unit.
 */
class AdViewState(val adUnitId: AdResponse) : HubItemViewState {
    override fun id() = adUnitId.adUnitId
}

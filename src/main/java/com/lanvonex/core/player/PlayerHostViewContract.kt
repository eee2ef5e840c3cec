/*
 * When the view becomes active, this explicitly runs ViewContract's default onViewActive first and
 * then calls refresh().
 */
package com.lanvonex.core.player

import app.core.ids.PlayerViewContract
import base.ViewContract

interface PlayerHostViewContract : ViewContract, PlayerViewContract<PlayerCallbacks> {
    override fun onViewActive() {
        super<ViewContract>.onViewActive()
        refresh()
    }
}

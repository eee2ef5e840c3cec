/*
 * Wraps VodService.order so callers pass one params object; execute forwards its fields unchanged
 * and returns the backend's order response as a Single.
 */
package com.lanvonex.core.component.hub.vod.orderflow

import com.lanvonex.core.model.VodOrderResponse
import com.lanvonex.core.service.VodService
import io.reactivex.Single

/**
 * Orders VOD content (a season or an episode) under one of its offers, with the PIN and the
 * accepted terms when the backend asked for them.
 */
class OrderUseCase(private val vodService: VodService) {

    fun execute(params: Params.OrderProductParams): Single<VodOrderResponse> =
        vodService.order(params.contentId, params.offerId, params.pin, params.termsAccepted, params.campaignToken)

    /**
     * Sealed, so OrderProductParams is the only kind of params declared here.
     */
    sealed class Params {
        class OrderProductParams(
            val contentId: String,
            val offerId: String,
            val pin: String?,
            val termsAccepted: Boolean,
            val campaignToken: String?
        ) : Params()
    }
}

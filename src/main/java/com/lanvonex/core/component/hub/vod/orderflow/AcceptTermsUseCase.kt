package com.lanvonex.core.component.hub.vod.orderflow

/**
 * Accepting the terms of a VOD order; the presenters hold it, and an order placed again after a
 * terms refusal carries the acceptance itself (OrderOptionViewState.termsAccepted).
 */
class AcceptTermsUseCase

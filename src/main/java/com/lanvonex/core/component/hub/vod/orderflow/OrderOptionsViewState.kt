package com.lanvonex.core.component.hub.vod.orderflow

/**
 * The ways a title can be ordered, as the order options dialog lists them.
 */
data class OrderOptionsViewState(val orderOptions: List<OrderOptionViewState>)

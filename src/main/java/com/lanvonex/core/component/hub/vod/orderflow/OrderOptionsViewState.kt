package com.lanvonex.core.component.hub.vod.orderflow

/**
 * The ways a title can be ordered, as the order options dialog lists them, with the title, the
 * content's id, subtitle and image, and its episode count or season number.
 */
data class OrderOptionsViewState(
    val title: String,
    val orderOptions: List<OrderOptionViewState>,
    val contentId: String?,
    val subtitle: String?,
    val imageToken: String?,
    val number: Int? = null
)

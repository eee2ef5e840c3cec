package com.lanvonex.core.model

/**
 * What the backend answers to a watch request: the stream addresses and the padding around the
 * programme, the address that ends the stream and the ad breaks of its schedule.
 */
data class StreamInfo(
    val watchUrlList: MutableList<WatchUrl>? = null,
    val paddingInfo: PaddingInfo = PaddingInfo(),
    val stopUrl: String? = null,
    val castUrl: String? = null,
    val castLicenseUrl: String? = null,
    val adInfoList: List<AdInfo?>? = null,
    var scheduleList: List<Schedule>? = null
)

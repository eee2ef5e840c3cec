package com.lanvonex.core.model

/**
 * What the backend answers to a watch request: the stream addresses and the padding around the
 * programme, the address that ends the stream and the ad breaks of its schedule.
 */
data class StreamInfo(
    val watchUrlList: MutableList<WatchUrl>? = null,
    var paddingInfo: PaddingInfo = PaddingInfo(),
    val stopUrl: String? = null,
    val castUrl: String? = null,
    val castLicenseUrl: String? = null,
    val adInfoList: List<AdInfo?>? = null,
    var scheduleList: List<Schedule>? = null,
    /** Whether the stream may be skipped forward (a stream says so when it may not). */
    var isForwardSeekingAllowed: Boolean = true,
    /** Whether a live stream may be moved back into its replay. */
    val isReplaySeekingAllowed: Boolean = true
)

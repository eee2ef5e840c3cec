package com.lanvonex.core.model

/**
 * A part of a stream's schedule with the ad breaks it holds.
 */
data class Schedule(
    val adBreaks: List<StreamAdBreaksInfo> = emptyList()
)

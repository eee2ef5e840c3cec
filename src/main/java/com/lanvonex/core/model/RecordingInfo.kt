package com.lanvonex.core.model

/**
 * A recording of the user.
 */
data class RecordingInfo(val id: Long) : ProgramBaseInfo(0, 0)

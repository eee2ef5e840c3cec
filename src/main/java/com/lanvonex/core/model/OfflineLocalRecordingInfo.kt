package com.lanvonex.core.model

/**
 * The programme of a recording kept on the device (LPVR), played offline.
 */
open class OfflineLocalRecordingInfo(startInMillis: Long, endInMillis: Long) : ProgramBaseInfo(startInMillis, endInMillis)

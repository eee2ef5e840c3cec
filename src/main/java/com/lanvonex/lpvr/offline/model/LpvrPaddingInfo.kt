package com.lanvonex.lpvr.offline.model

/**
 * The lead-in before and lead-out after the programme of a recording kept on the device, in ms.
 */
data class LpvrPaddingInfo(val preLeadInMs: Long, val postLeadOutMs: Long)

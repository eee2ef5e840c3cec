/*
 * Implemented by EpgProgramSource, where refresh clears every kept hour and programme.
 */
package com.lanvonex.core.epg

/**
 * The programme guide held in memory.
 */
interface EpgCache {
    fun refresh()
}

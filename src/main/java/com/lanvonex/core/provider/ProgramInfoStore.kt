package com.lanvonex.core.provider

import com.lanvonex.core.model.ProgramBaseInfo

/**
 * The programme the player shows now, as the player last learned it.
 */
class ProgramInfoStore {
    var programInfo: ProgramBaseInfo? = null
        private set

    fun update(programInfo: ProgramBaseInfo) {
        this.programInfo = programInfo
    }
}

package com.lanvonex.core.model

/**
 * The guide's shared values.
 */
object PowerGuide {
    /** Stands for a channel's programme when none is known. */
    @JvmField
    val INVALID_PROGRAM_INFO = ProgramInfo(id = -1)
}

/*
 * ProgramBaseInfo implements this; only imageToken has a default, and that default returns null.
 */
package com.lanvonex.core.model

/**
 * A show a recording can be asked for: its programme id on its channel.
 */
interface RecordableShow {
    val programId: Long
    val cid: String?

    /** The show's picture (an image token of the backend), if it has one. */
    val imageToken: String? get() = null
}

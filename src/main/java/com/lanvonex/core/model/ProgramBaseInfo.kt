/*
 * Base for playable programmes: subclasses override the id, channel and title, while the duration
 * is derived from the two times.
 */
package com.lanvonex.core.model

/**
 * The times of a programme, in milliseconds.
 */
open class ProgramBaseInfo(open val startInMillis: Long, open val endInMillis: Long) : RecordableShow {
    /**
     * Zero unless a subclass overrides it.
     */
    override val programId: Long get() = 0

    override val cid: String? get() = null

    /** The title of what runs, where it is known. */
    open val title: String? get() = null

    /** How long the programme runs. */
    val durationInMillis: Long get() = endInMillis - startInMillis
}

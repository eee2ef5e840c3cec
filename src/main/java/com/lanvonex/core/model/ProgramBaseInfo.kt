package com.lanvonex.core.model

/**
 * The times of a programme, in milliseconds.
 */
open class ProgramBaseInfo(open val startInMillis: Long, open val endInMillis: Long) {
    open val programId: Long get() = 0

    open val cid: String? get() = null
}

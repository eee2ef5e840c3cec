package com.lanvonex.core.epg

/**
 * The guide endpoints' answer: the programmes of a time window, or one programme.
 */
class EpgResponse(val programs: List<EpgProgram>? = null, val program: EpgProgram? = null)

package com.lanvonex.core.epg

/**
 * The programme guide's data.
 */
interface EpgRepository

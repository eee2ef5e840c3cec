package com.lanvonex.core.model

/**
 * The programme of a VOD episode being played: the episode from its start to its end.
 */
class VodEpisodeInfo(val episodeId: String, endInMillis: Long) : ProgramBaseInfo(0L, endInMillis)

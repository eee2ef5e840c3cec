package com.lanvonex.core.model

/**
 * The programme of a VOD episode being played: the episode, under its title, from its start to its end.
 */
class VodEpisodeInfo(val episodeId: String, endInMillis: Long, override val title: String?) : ProgramBaseInfo(0L, endInMillis)

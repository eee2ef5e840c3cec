package com.lanvonex.core.model.vod

import com.lanvonex.core.model.ProgramBaseInfo

/**
 * The programme of a VOD movie being played: the movie, under its title, from its start to its end.
 */
class VodMovieInfo(val movieId: String, endInMillis: Long, override val title: String?) : ProgramBaseInfo(0L, endInMillis)

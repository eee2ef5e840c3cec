package com.lanvonex.core.model.vod

import com.lanvonex.core.model.ProgramBaseInfo

/**
 * The programme of a VOD movie being played: the movie from its start to its end.
 */
class VodMovieInfo(val movieId: String, endInMillis: Long) : ProgramBaseInfo(0L, endInMillis)

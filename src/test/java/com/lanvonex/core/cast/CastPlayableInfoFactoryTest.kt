/*
 * Checks that CastPlayableInfoFactory turns each kind of player into its own cast description. A
 * live player yields a LiveCastPlayableInfo keyed by channel id, with the ad URL of its preroll. A
 * VOD player yields a VodMovieCastPlayableInfo keyed by movie id and term token. The MIME type
 * follows the stream.
 */
package com.lanvonex.core.cast

import com.lanvonex.cast.api.model.LiveCastPlayableInfo
import com.lanvonex.cast.api.model.VodMovieCastPlayableInfo
import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import org.junit.Assert.assertEquals
import org.junit.Test
import playables.LivePlayer
import playables.VodMoviePlayer

class CastPlayableInfoFactoryTest {
    /**
     * A single preroll entry, shared by both players, so the live VAST URL has only one candidate.
     */
    private val ads = listOf(AdInfo("preroll", "https://ads/vast"))

    @Test
    fun liveIsSentByChannelAndVodByMovieAndTerm() {
        val factory = CastPlayableInfoFactory()
        val live = LivePlayer(
            StreamInfo(castUrl = "https://cast/ard.mpd", adInfoList = ads), StreamType.DASH, StreamType.DASH,
            Channel("ard"), null, null, isDrm = false
        )
        val vod = VodMoviePlayer(
            StreamInfo(castUrl = "https://cast/movie.mp4", adInfoList = ads), StreamType.UNKNOWN, StreamType.UNKNOWN,
            VodMovie("m7"), Term("t1"), isDrm = false
        )

        // The result type depends on the player kind; the cast fails the test if the factory
        // picked another subtype.
        val liveInfo = factory.create(live, false) as LiveCastPlayableInfo
        assertEquals("ard", liveInfo.cid)
        assertEquals("https://cast/ard.mpd", liveInfo.contentUrl)
        // A DASH stream is sent with the DASH manifest MIME type.
        assertEquals("application/dash+xml", liveInfo.mimeType)
        assertEquals("https://ads/vast", liveInfo.vastUrl)

        val vodInfo = factory.create(vod, false) as VodMovieCastPlayableInfo
        assertEquals("m7", vodInfo.movieId)
        assertEquals("t1", vodInfo.termToken)
        // The VOD stream type is UNKNOWN, yet an .mp4 cast URL still ends as video/mp4.
        assertEquals("video/mp4", vodInfo.mimeType)
    }
}

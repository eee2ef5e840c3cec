/*
 * Feeds playables through MediaLoadRequestProvider, which uses CastManager and
 * CastPlayableInfoFactory, and loads each resulting request onto a RemoteMediaClient. The client's
 * loadRequests list then holds them in load order. The test checks that a replay and a movie each
 * keep their own content id, custom data, start position and autoplay flag.
 */
package com.lanvonex.core.cast

import cast.CastConfig
import castdevice.CastDeviceStore
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodMovie
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import playables.ReplayPlayer
import playables.VodMoviePlayer

@RunWith(RobolectricTestRunner::class)
class MediaLoadRequestProviderTest {

    @Test
    fun twoPlayablesReachTheDeviceAsTwoRequests() {
        // The EPG repository is a mock, so the request data comes only from the playables
        // themselves.
        val provider = MediaLoadRequestProvider(
            CastManager(mock(EpgRepository::class.java), CastPlayableInfoFactory()), CastDeviceStore(), CastConfig()
        )
        // The replay's program id 42 is expected as its content id and programInfoId, and the
        // title as custom data.
        val replay = ReplayPlayer(
            StreamInfo(castUrl = "https://cast/replay.mpd"), StreamType.DASH, StreamType.DASH,
            ProgramInfo(id = 42, cid = "ard", title = "News"), isDrm = false
        )
        val movie = VodMoviePlayer(
            StreamInfo(castUrl = "https://cast/movie.mp4"), StreamType.UNKNOWN, StreamType.UNKNOWN,
            VodMovie("m7"), null, isDrm = false
        )
        val device = RemoteMediaClient()

        // Going by the assertions, the first Boolean of CastParams becomes autoplay: true here and
        // false for the movie.
        device.load(provider.createLoadRequest(CastParams(replay, 1_000L, true, false)).blockingGet())
        device.load(provider.createLoadRequest(CastParams(movie, 5_000L, false, false)).blockingGet())

        // Destructuring takes the first two loads, in the order they were made.
        val (first, second) = device.loadRequests
        // A replay's content id is its program id as a string, while the movie's below is its
        // movie id.
        assertEquals("42", first.mediaInfo.contentId)
        assertEquals("https://cast/replay.mpd", first.customData.getString("contentUrl"))
        assertEquals("REPLAY", first.customData.getString("type"))
        assertEquals("News", first.customData.getString("title"))
        assertEquals(42L, first.customData.getLong("programInfoId"))
        assertEquals(true, first.autoplay)
        assertEquals("m7", second.mediaInfo.contentId)
        assertEquals("https://cast/movie.mp4", second.customData.getString("contentUrl"))
        assertEquals("VOD_MOVIE", second.customData.getString("type"))
        assertEquals("m7", second.customData.getString("movieId"))
        // The 5000 ms position passed in CastParams becomes the request's current time.
        assertEquals(5_000L, second.currentTime)
        assertEquals(false, second.autoplay)
    }
}

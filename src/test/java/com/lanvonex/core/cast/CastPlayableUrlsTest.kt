/*
 * Checks how AbstractPlaybackSource.getCastVastUrl picks the ad URL sent to a cast device from a
 * stream's ad list. The nested Source fills every abstract member with a fixed value, so the
 * result depends only on the StreamInfo it is given.
 */
package com.lanvonex.core.cast

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CastPlayableUrlsTest {
    /**
     * Fixed DASH types and no pause or DRM; only the ad list of info varies between cases.
     */
    private class Source(info: StreamInfo) :
        AbstractPlaybackSource(info, StreamType.DASH, StreamType.DASH, isPaused = false, isDrm = false) {
        override val isRestartable = false
        override fun isLoaded() = true
        override fun setWatchUrl(url: String) {}
        override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long) = this
        /**
         * never() keeps the program lookup from ever emitting, which this test does not need.
         */
        override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> = Single.never()
        override fun buildIntentParams(params: Long?) = WatchIntentParams("c1", params)
        override val streamUrl = ""
        override val channelId = ""
        override val recordingId = ""
    }

    @Test
    fun castVastUrlIsTheFirstPrerollOrMidrollEntry() {
        // Traced: null is skipped, postroll is not a candidate, "Preroll" does not match because
        // the type is compared case-sensitively, and midroll is the first match, so "mid" wins
        // over the later preroll.
        val ads = listOf(null, AdInfo("postroll", "post"), AdInfo("Preroll", "upper"), AdInfo("midroll", "mid"), AdInfo("preroll", "pre"))
        assertEquals("mid", Source(StreamInfo(adInfoList = ads)).getCastVastUrl())
        // With only a postroll entry there is no candidate, and the result is null.
        assertNull(Source(StreamInfo(adInfoList = listOf(AdInfo("postroll", "post")))).getCastVastUrl())
    }
}

/*
 * Tests how PlayerBehaviorResolver chooses the player's start from the StreamSettingsCache and
 * AppPrefs: no playable, the default variant, resuming a cached playable, or resuming from watch
 * intent params.
 */
package app.core.ids

import android.content.Context
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.AbstractPlaybackSource
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerBehaviorResolverTest {
    private val appPrefs = AppPrefs(RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE))
    /**
     * lastAppStopTime starts at now, so the cached session counts as recent until a test moves it
     * back.
     */
    private val cache = StreamSettingsCache().apply { lastAppStopTime = System.currentTimeMillis() }

    /**
     * copyWithPosition returns a new Source carrying the given position, and its intent params
     * always name channel c1.
     */
    private class Source(isLive: Boolean, paused: Boolean, position: Long?) : AbstractPlaybackSource(
        StreamInfo(), StreamType.DASH, StreamType.DASH, startPosition = position, isLive = isLive, isPaused = paused, isDrm = false
    ) {
        override val isRestartable = false
        override fun isLoaded() = true
        override fun setWatchUrl(url: String) {}
        override fun copyWithPosition(paused: Boolean, startOver: Boolean, position: Long) = Source(paused, startOver, position)
        override fun fetchProgramInfo(repository: EpgRepository, forRecordingId: Long): Single<ProgramBaseInfo> = Single.never()
        override fun buildIntentParams(params: Long?) = WatchIntentParams("c1", params)
        override val streamUrl = ""
        override val channelId = "c1"
        override val recordingId = ""
    }

    private fun resolve(params: PlayerBehaviorResolver.Params? = null) =
        PlayerBehaviorResolver(cache, appPrefs).resolve(params).blockingGet()

    @Test
    fun discardWinsOnceThenStalenessDecides() {
        cache.lastPlayable = Source(true, true, 5)
        appPrefs.setDiscardLastPlayable(true)
        // The discard flag beats a cached playable and is cleared by being read, so it wins only
        // once.
        assertSame(NoPlayableBehavior, resolve())
        assertFalse(appPrefs.shouldDiscardLastPlayable())
        // A stop time of -1 on its own then still gives no playable.
        cache.lastAppStopTime = -1
        assertSame(NoPlayableBehavior, resolve())
    }

    @Test
    fun freshSessionResumesFromCacheOrParams() {
        assertSame(DefaultVariant, resolve())
        cache.lastPlayable = Source(true, true, 5)
        cache.lastStreamPosition = 700
        // The cached playable resumes at lastStreamPosition 700, not at its own position 5.
        val fromCache = (resolve() as ResumeFromPlayableBehavior).playable
        assertEquals(700L, fromCache.startPosition)
        // A position in the params, 42, overrides the cached 700.
        val fromParams = (resolve(PlayerBehaviorResolver.Params(false, 42)) as ResumeFromPlayableBehavior).playable
        assertEquals(42L, fromParams.startPosition)
        cache.enforceRewatchRequest = true
        // enforceRewatchRequest switches to intent params for c1 at 700 and is reset by the
        // resolve.
        assertEquals(ResumeFromIntentParamsBehavior(WatchIntentParams("c1", 700)), resolve())
        assertFalse(cache.enforceRewatchRequest)
    }
}

/*
 * Checks PlaybackHeartbeat.findBestTrack on three audio tracks built from ExoPlayer Formats, each
 * with a language and an optional forced selection flag. The cases show that two-letter and
 * three-letter codes match the same language and that the forced flag chooses between tracks of
 * one language. When a language has only an unforced track, that track is still returned. A
 * language with no track at all yields null.
 */
package heartbeat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.lanvonex.core.model.MediaTrack
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackHeartbeatTest {
    private fun track(language: String, forced: Boolean, index: Int) = MediaTrack(
        Format.Builder().setLanguage(language).setSelectionFlags(if (forced) C.SELECTION_FLAG_FORCED else 0).build(),
        index,
        "audio"
    )

    @Test
    fun findBestTrackPicksTheLanguageWithTheAskedForcedFlag() {
        val english = track("en", false, 0)
        val german = track("de", false, 1)
        val germanForced = track("deu", true, 2)
        val tracks = listOf(english, german, germanForced)
        val heartbeat = PlaybackHeartbeat()

        assertSame(germanForced, heartbeat.findBestTrack(tracks, "de", true))
        assertSame(german, heartbeat.findBestTrack(tracks, "ger", false))
        assertSame(english, heartbeat.findBestTrack(tracks, "en", true))
        assertNull(heartbeat.findBestTrack(tracks, "fr", false))
    }
}

/*
 * Builds PlayerControlsViewStateFactory with a real StringProvider, clock and cast config, plus a
 * mocked program filter and picture-in-picture provider. It checks the controls state the factory
 * makes for live and replay playables. Expected labels are read through the same StringProvider,
 * so they match the app's string resources.
 */
package com.lanvonex.core.component.player

import app.strings.StringProvider
import app.util.ProgramFilter
import cast.CastConfig
import com.einsundeinstv.player.R
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.Schedule
import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.provider.PictureInPictureProvider
import com.lanvonex.core.views.PlaybackContext
import com.lanvonex.core.views.gt12.FastForwardState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playables.LivePlayer
import playables.ReplayPlayer
import time.Clock

/** The player controls' buttons and control mode per playable. */
@RunWith(RobolectricTestRunner::class)
class PlayerControlsViewStateFactoryTest {
    private val strings = StringProvider(RuntimeEnvironment.getApplication())
    private val factory = PlayerControlsViewStateFactory(
        mock(ProgramFilter::class.java), strings, mock(PictureInPictureProvider::class.java), Clock(), CastConfig()
    )

    /**
     * Fixes every other input of createControlsState to null or false. Only whether an ad is
     * showing and whether the player is fullscreen can vary.
     */
    private fun state(playable: com.lanvonex.core.player.AbstractPlaybackSource, adShowing: Boolean = false, fullscreen: Boolean = false) =
        factory.createControlsState(playable, null, null, null, null, false, fullscreen, false, adShowing, false, false)

    @Test
    fun liveSeeksIntoTheReplayOnlyWhereTheStreamAllowsAndNeverForward() {
        // The stream forbids replay seeking, yet the mode is still ReplaySeekControlMode; it just
        // refuses interaction. Forward carries the "not supported" label, while rewind keeps the
        // default labeled state.
        val live = LivePlayer(StreamInfo(isReplaySeekingAllowed = false), StreamType.DASH, StreamType.DASH, Channel("ard"), null, null, false)
        val controls = state(live)
        assertTrue(controls.controlMode is ReplaySeekControlMode)
        assertFalse(controls.controlMode!!.interactionAllowed)
        assertEquals(LabeledButtonState(strings.getString(R.string.functionality_not_supported)), controls.forward)
        assertEquals(LabeledButtonState(), controls.rewind)
    }

    @Test
    fun replayWithUnskippableAdsHoldsForwardBackWithTheSkipLabel() {
        // One ad break runs from 60 000 ms to 90 000 ms. With fast forward disabled by the
        // playback context, the forward button shows the skip label and the mode becomes
        // title-only.
        val schedule = listOf(Schedule(listOf(StreamAdBreaksInfo(60_000, 90_000))))
        val replay = ReplayPlayer(StreamInfo(scheduleList = schedule), StreamType.DASH, StreamType.DASH, ProgramInfo(7, "ard"), false)
            .withPlaybackContext(PlaybackContext(isFastForwardEnabled = FastForwardState.Disabled))
        val controls = state(replay)
        assertEquals(LabeledButtonState(strings.getString(R.string.gt12basic_skip)), controls.forward)
        assertEquals(VisibleButtonState, controls.playPause)
        assertTrue(controls.controlMode is TitleOnlyControlMode)
    }

    @Test
    fun anAdInFullscreenHidesEveryControl() {
        val live = LivePlayer(StreamInfo(), StreamType.DASH, StreamType.DASH, Channel("ard"), null, null, false)
        // The default PlayerControlsViewState() is the one with every control hidden. A showing ad
        // in fullscreen must produce exactly that for a live playable.
        assertEquals(PlayerControlsViewState(), state(live, adShowing = true, fullscreen = true))
    }
}

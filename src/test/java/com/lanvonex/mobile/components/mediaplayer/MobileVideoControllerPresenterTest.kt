/*
 * Builds the mobile player controls' presenter on a live channel and checks one refused command
 * and one allowed command. It runs under Robolectric because its view state needs the application
 * context. The view and the player controls are mocks, so tests verify the error shown on the view
 * and the command forwarded to the controls. Each test detaches the presenter at the end.
 */
package com.lanvonex.mobile.components.mediaplayer

import app.player.PlayerControls
import app.util.TimerFactory
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.views.PlaybackCommandError
import io.reactivex.Single
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.anyBoolean
import org.mockito.ArgumentMatchers.anyString
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playables.LivePlayer

/** The mobile player controls refuse what a stream does not allow and tell the controls why. */
@RunWith(RobolectricTestRunner::class)
class MobileVideoControllerPresenterTest {

    private val view = mock(MobileVideoControllerActions::class.java)
    private val control = mock(PlayerControls::class.java)

    /** The controls' presenter on a live channel, with its view and a stopped player. */
    private fun presenterOnLive(): MobileVideoControllerPresenter {
        val epg = mock(EpgRepository::class.java)
        // Single.never() leaves the current-programme request pending for good, so no programme
        // data reaches the presenter during a test.
        `when`(epg.getCurrentProgram(anyString(), anyBoolean())).thenReturn(Single.never())
        val presenter = MobileVideoControllerPresenter(
            MobileVideoControllerViewState(RuntimeEnvironment.getApplication()), mock(), mock(), mock(), TimerFactory(),
            mock(), mock(), mock(), mock(), mock(), epg, mock(), mock(), mock(), mock(), mock(), mock(), mock(),
            mock(), mock(), mock(), mock(), mock(), mock()
        )
        // Attached first so that everything after it, refusals included, is reported to the view
        // mock.
        presenter.attach(view)
        presenter.setPlaybackControl(control)
        // A live DASH stream, which is what makes fast-forward refused.
        presenter.changePlayer(LivePlayer(StreamInfo(), StreamType.DASH, StreamType.DASH, Channel("ard"), null, null, false))
        return presenter
    }

    @Test
    fun fastForwardOnLiveIsRefusedWithItsError() {
        val presenter = presenterOnLive()
        // On live, seeking forward by 30_000 is refused and the call returns false.
        assertFalse(presenter.seekForwardBy(30_000))
        verify(view).setPlayerStateInfo(PlaybackCommandError.FASTFORWARD_ON_LIVE)
        presenter.detach()
    }

    @Test
    fun startingAStoppedPlayerPlaysIt() {
        val presenter = presenterOnLive()
        assertTrue(presenter.startPlayback())
        // Calling play() on the controls is how a start reaches the player.
        verify(control).play()
        presenter.detach()
    }
}

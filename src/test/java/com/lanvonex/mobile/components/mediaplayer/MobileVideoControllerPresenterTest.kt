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

    @Test
    fun fastForwardOnLiveIsRefusedWithItsError() {
        val epg = mock(EpgRepository::class.java)
        `when`(epg.getCurrentProgram(anyString(), anyBoolean())).thenReturn(Single.never())
        val presenter = MobileVideoControllerPresenter(
            MobileVideoControllerViewState(RuntimeEnvironment.getApplication()), mock(), mock(), mock(), TimerFactory(),
            mock(), mock(), mock(), mock(), mock(), epg, mock(), mock(), mock(), mock(), mock(), mock(), mock(),
            mock(), mock(), mock(), mock(), mock(), mock()
        )
        val view = mock(MobileVideoControllerActions::class.java)
        presenter.attach(view)
        presenter.setPlaybackControl(mock(PlayerControls::class.java))
        presenter.changePlayer(LivePlayer(StreamInfo(), StreamType.DASH, StreamType.DASH, Channel("ard"), null, null, false))

        assertFalse(presenter.seekForwardBy(30_000))
        verify(view).setPlayerStateInfo(PlaybackCommandError.FASTFORWARD_ON_LIVE)
        presenter.detach()
    }
}

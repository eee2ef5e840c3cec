package app.player

import android.view.Surface
import android.view.SurfaceView
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.ui.SubtitleView
import com.lanvonex.core.player.FormatListener

/**
 * Gives the player its surface, subtitle view, listeners and ad view container.
 */
interface PlayerVideoView : AdViewProvider {
    fun getSurfaceView(): SurfaceView

    fun getSurface(): Surface

    fun getStreamingListener(): StreamingListener

    fun getVideoFormatDebugOutput(): FormatListener

    fun getTextOutput(): SubtitleView
}

/*
 * Declares the view a player renders into: surface view and surface, subtitle output, streaming
 * and format listeners, and ad views.
 */
package app.player

import android.view.Surface
import android.view.SurfaceView
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.ui.SubtitleView
import com.lanvonex.core.player.FormatListener

interface PlayerVideoView : AdViewProvider {
    val surfaceView: SurfaceView

    val surface: Surface

    val streamingListener: StreamingListener

    val videoFormatDebugOutput: FormatListener

    val textOutput: SubtitleView
}

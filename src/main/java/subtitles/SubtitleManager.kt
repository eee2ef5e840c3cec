package subtitles

import android.content.Context
import app.network.NetworkStatus
import com.lanvonex.core.provider.SubtitleRepository
import sessionmanager.ZSessionManager

/**
 * Manages the subtitles of the session's content; the app calls none of its members yet.
 */
class SubtitleManager(
    private val context: Context,
    private val subtitleRepository: SubtitleRepository,
    private val sessionManager: ZSessionManager,
    private val networkStatus: NetworkStatus
)

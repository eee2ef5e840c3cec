package epgdata

import com.lanvonex.core.epg.EpgChannelSource
import com.lanvonex.core.epg.EpgProgramSource
import com.lanvonex.core.epg.WatchTimeTracker
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The guide's repository for coroutine callers, over the guide's channel and programme sources;
 * the app calls none of its members yet.
 */
class EpgRepository(
    private val channelSource: EpgChannelSource,
    private val programSource: EpgProgramSource,
    private val watchTimeTracker: WatchTimeTracker,
    private val dispatcher: CoroutineDispatcher
)

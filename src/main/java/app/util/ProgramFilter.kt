/*
 * Answers time questions about programmes by comparing their start and end milliseconds with the
 * system clock, which is read fresh on every check. Answers replay questions by reading the
 * session manager's current session info. The replay checks build on one another:
 * isStartoverAllowed needs isReplayable, which needs hasStarted and a replay-available session.
 * When there is no session info, every session check is false.
 */
package app.util

import channel.ChannelFieldProvider
import channels.Channel2
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.zsessionmanager.model.EvsaNoInfo.ZReplayAvailability
import sessionmanager.ZSessionManager
import store.ChannelStore
import java.util.concurrent.TimeUnit

/**
 * The rules of the guide's programmes: where they stand against the current time, and whether the
 * session lets them be replayed.
 */
class ProgramFilter(
    private val sessionManager: ZSessionManager,
    channelFieldProvider: ChannelFieldProvider,
    channelStore: ChannelStore
) {

    private fun now() = System.currentTimeMillis()

    /** Runs now: started and not yet ended; a null programme never runs. */
    fun isRunning(info: ProgramBaseInfo?): Boolean =
        info != null && now() >= info.startInMillis && now() < info.endInMillis

    /**
     * Gives the same answer as isRunning: live means on air at this moment.
     */
    fun isLive(info: ProgramBaseInfo?): Boolean = isRunning(info)

    /** The elapsed part of a running programme as a fraction (0..1), null when it does not run now. */
    fun getProgress(startInMillis: Long, endInMillis: Long): Float? {
        val now = now()
        // A zero or negative length returns null, which also keeps the division below from
        // dividing by zero. Example: start 1000, end 3000 and now 1500 give 500 / 2000 = 0.25.
        if (endInMillis <= startInMillis || now < startInMillis || now >= endInMillis) {
            return null
        }
        return (now - startInMillis).toFloat() / (endInMillis - startInMillis)
    }

    /** A programme has expired once it has ended; a recording of it stays (no recording carries an end of its keeping). */
    fun isExpired(info: ProgramBaseInfo): Boolean = info !is RecordingInfo && info.endInMillis <= now()

    /**
     * Inclusive: a programme starting at this very millisecond counts as started.
     */
    fun hasStarted(startInMillis: Long): Boolean = startInMillis <= now()

    /** A programme can be started over from its beginning when that lies at most STARTOVER_WINDOW back. */
    fun isInStartoverWindow(startInMillis: Long): Boolean =
        hasStarted(startInMillis) && now() - startInMillis <= STARTOVER_WINDOW

    /**
     * Replayable: the session allows replay, and the programme on the given channel has started and
     * is still inside its replay window.
     */
    fun isReplayable(channel: Channel2?, program: ProgramInfo?): Boolean =
        channel != null && program != null &&
            sessionManager.getSessionInfo()?.replayAvailability == ZReplayAvailability.AVAILABLE &&
            hasStarted(program.startInMillis) && now() < program.replayUntilInMillis

    /**
     * A running programme can be started over on its channel when the channel allows restart, the
     * programme is replayable and it started within the start-over window.
     */
    fun isStartoverAllowed(channel: Channel2, program: ProgramInfo): Boolean =
        channel.isRestartAllowed() && isReplayable(channel, program) && isInStartoverWindow(program.startInMillis)

    /** Restarting a programme plays it from its start as a replay: the session must allow replay. */
    fun isRestartSupported(): Boolean =
        sessionManager.getSessionInfo()?.replayAvailability == ZReplayAvailability.AVAILABLE

    /** Restart is on for an active session only. */
    fun isRestartEnabled(): Boolean = sessionManager.getSessionInfo()?.isActive == true

    companion object {
        /**
         * Three hours: a programme that began 2.5 hours ago can be started over, one that began
         * 3.5 hours ago cannot.
         */
        private val STARTOVER_WINDOW = TimeUnit.HOURS.toMillis(3)

        /**
         * Truncates to whole minutes, so a 90.5-minute programme gives 90. An end before the start
         * gives a negative value.
         */
        @JvmStatic
        fun durationInMinutes(info: ProgramBaseInfo): Int =
            TimeUnit.MILLISECONDS.toMinutes(info.endInMillis - info.startInMillis).toInt()
    }
}

/*
 * Sealed, so a when over the actions can cover every subclass without an else. Each subclass
 * carries just the id, address or title its target needs.
 */
package bf

import com.lanvonex.core.model.VodMovie

/**
 * What a teaser does when it is clicked.
 */
sealed class TeaserAction

/**
 * A click on such a teaser does nothing.
 */
object TeaserActionNone : TeaserAction()

/** Opens the link in a browser. */
class TeaserActionLink(val url: String) : TeaserAction()

/** Opens the target (an app's deep link or a web address) in the app that handles it. */
class TeaserActionApp(val target: String) : TeaserAction()

/** Opens a channel. */
class ChannelTeaserAction(val cid: String) : TeaserAction()

/** Opens a programme. */
class ProgramTeaserAction(val programId: Long) : TeaserAction()

/** Opens a VOD series. */
class VodSeriesTeaserAction(val seriesId: String) : TeaserAction()

/** Opens a VOD title. */
class VodMovieTeaserAction(val vodMovie: VodMovie) : TeaserAction()

/** Opens a recording. */
class RecordingTeaserAction(val recordingId: Long) : TeaserAction()

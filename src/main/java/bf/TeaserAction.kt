package bf

import com.lanvonex.core.model.VodMovie

/**
 * What a teaser does when it is clicked.
 */
sealed class TeaserAction

object TeaserActionNone : TeaserAction()

/** Opens the link in a browser. */
class TeaserActionLink(val url: String) : TeaserAction()

/** Opens the target (an app's deep link or a web address) in the app that handles it. */
class TeaserActionApp(val target: String) : TeaserAction()

/** Opens the details of a VOD movie. */
class TeaserActionMovie(val vodMovie: VodMovie) : TeaserAction()

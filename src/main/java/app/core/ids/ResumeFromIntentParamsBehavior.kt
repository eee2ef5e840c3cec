package app.core.ids

import com.lanvonex.core.model.watchintent.WatchIntentParams

/**
 * Outcome carrying the intent parameters to watch the last playable again.
 */
data class ResumeFromIntentParamsBehavior(val params: WatchIntentParams) : PlayerBehavior()

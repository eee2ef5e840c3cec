package app.core.ids

/**
 * Contract a player view implements so it can be asked to refresh.
 */
interface PlayerViewContract<View> {
    fun refresh()
}

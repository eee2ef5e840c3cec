package vod.orderoptions

/**
 * @property index as the order of the levels
 */
enum class ContentOrderLevel(val index: Int) {
    /**
     * Each index is the position this level takes in the order options list.
     */
    SEASON(0),
    EPISODE(1)
}

package xc

/**
 * What the button of a hub's empty state asks the host to do.
 */
enum class HeaderAction {
    /** The TV guide, where programmes are recorded. */
    OPEN_GUIDE
}

package xc

/**
 * What the button of a hub's empty state asks the host to do.
 */
enum class HeaderAction {

}

package focus

/**
 * A view of a screen that last held the focus.
 */
interface FocusTarget

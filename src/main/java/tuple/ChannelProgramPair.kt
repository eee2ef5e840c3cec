package tuple

/**
 * Two values held together.
 */
data class ChannelProgramPair<out A, out B>(val first: A, val second: B)

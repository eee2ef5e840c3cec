/*
 * Contract for telling a player's type and whether it plays remotely; LOCAL is the only type.
 */
package playback

/**
 * Tells where a player plays.
 */
interface PlayerDescriptor {
    fun getType(): Type

    fun isRemote(): Boolean

    enum class Type {
        LOCAL
    }
}

/*
 * Neither this class nor its nested Factory has any members or state.
 */
package channel

/**
 * A channel's source for the cast controller, made by its factory; the app calls none of their
 * members yet.
 */
class ChannelSource {
    class Factory
}

package app.rx.optional

/**
 * Source of cached values that the player's view models share.
 */
interface CacheProvider

package media

/**
 * Something the player can play.
 */
interface Playable

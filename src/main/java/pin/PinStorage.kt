package pin

/**
 * Where the youth protection PIN is kept.
 */
class PinStorage

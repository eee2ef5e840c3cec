package ads

/**
 * The player's advertising settings.
 */
class AdsConfig
